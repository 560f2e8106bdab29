/*
 * Drives a shower head's water effect from a single running flag. The flag is saved with the block
 * and sent to clients through the update tag and data packet. handleUpdateTag, onDataPacket and
 * loadAdditional read it back whenever the key is present. While running, tick counts up tickCount
 * on either side. On the client it also sprays falling-water particles, or smoke in the Nether,
 * that grow to 20 per burst, placed by the block's FACING, and plays a water sound. When running
 * is false and tickCount is above zero, each client tick emits one particle and counts down, which
 * makes a short trickle.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.ShowerHeadBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShowerHeadBlockEntity extends BlockEntity {
    public static final BlockEntityType<ShowerHeadBlockEntity> SHOWER_HEAD = BlockEntityType.Builder.of(ShowerHeadBlockEntity::new, CustomBlocks.BLOCK_SHOWER_HEAD.get()).build(null);
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * The only state that is saved and synced; tickCount and the particle count stay local to each
     * side.
     */
    private boolean running = false;
    /**
     * Ticks since startRunning while running; after a stop it is the number of trickle ticks left.
     */
    private int tickCount = 0;
    
    // configuration vars
    private int waterEscalateTicks = 15; // make water stream stronger or weaker
    /**
     * Current burst size, ramped up by tick toward maxParticleCount.
     */
    private int currentParticleCount = 0;
    private int maxParticleCount = 20;
    /**
     * Sound plays only once tickCount is above 25, so the first sound comes at tickCount 30.
     */
    private int soundStartTick = 25;
    
    public void startRunning() {
        // Resetting to 0 restarts the particle ramp, because the tick that sees tickCount 0 clears
        // currentParticleCount.
        tickCount = 0;
        running = true;
    }
    
    public void stopRunning() {
        // Only a shower that has run at least one tick gets a trickle, and its length is set to 35
        // ticks however long it ran, on this instance only.
        if (tickCount > 0) {
            tickCount = 35;
        }
        running = false;
    }
    
    public boolean isRunning() {
        return this.running;
    }
    
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag nbt = super.getUpdateTag(registries);
        // Uses the same running key as saveAdditional, so one reader handles both saved and synced
        // data.
        nbt.putBoolean("running", this.running);
        return nbt;
    }
    
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // A tag without the key leaves the current value unchanged.
        if (tag.contains("running")) {
            this.running = tag.getBoolean("running");
        }
        super.handleUpdateTag(tag, registries);
    }
    
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // create builds the packet from getUpdateTag, so the packet carries the running flag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
    
    @Override
    public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
        CompoundTag tag = pkt.getTag();
        // Reads only the running flag from the packet tag, and only when the tag is present and
        // has the key.
        if (tag != null && tag.contains("running")) {
            this.running = tag.getBoolean("running");
        }
    }
    
    @Override
    protected void loadAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.loadAdditional(compound, registries);
        if (compound.contains("running")) {
            this.running = compound.getBoolean("running");
        }
    }
    
    @Override
    protected void saveAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        compound.putBoolean("running", this.running);
    }
    
    public ShowerHeadBlockEntity(BlockPos pos, BlockState state) {
        super(SHOWER_HEAD, pos, state);
    }
    
    public static void tick(Level level, BlockPos pos, BlockState state, ShowerHeadBlockEntity entity) {
        entity.tick();
    }
    
    public void tick() {
        // All visuals happen on the client; the server side only advances tickCount at the end.
        if (level.isClientSide) {
            
            // Read before the ramp step below, so each burst uses the count reached on an earlier
            // tick.
            int particleCount = currentParticleCount;
            
            double horzSpread = 0.2D;
            double verticalSpread = 0.37D;
            
            // Spray origin inside the block, as fractions of a block, for the facings not remapped
            // below.
            double xStart = 0.5D;
            double yStart = 0.51D;
            double zStart = 0.65D;
            
            if (this.getBlockState().getValue(ShowerHeadBlock.FACING) == Direction.SOUTH) {
                // SOUTH mirrors both axes: (0.5, 0.65) becomes (0.5, 0.35).
                xStart = 1.0D - xStart;
                zStart = 1.0D - zStart;
            } else if (this.getBlockState().getValue(ShowerHeadBlock.FACING) == Direction.EAST) {
                // EAST gives x = 1 - 0.65 = 0.35 and z = 1 - 0.5 = 0.5.
                double xStartOriginal = xStart;
                xStart = 1.0D - zStart;
                zStart = 1.0D - xStartOriginal;
            } else if (this.getBlockState().getValue(ShowerHeadBlock.FACING) == Direction.WEST) {
                // WEST swaps the axes, giving (0.65, 0.5).
                double xStartOriginal = xStart;
                xStart = zStart;
                zStart = xStartOriginal;
            }
            
            if (running) {
                if (tickCount == 0) {
                    currentParticleCount = 0;
                }
                
                // the stream of particles gets thicker over a few ticks
                if (tickCount % waterEscalateTicks == 0) {
                    // The count gains 1 at tickCount 0, 15, 30 and so on, and reaches the cap of
                    // 20 at tickCount 285.
                    if (currentParticleCount < maxParticleCount) {
                        currentParticleCount += 1;
                    }
                }
                
                int blockX = this.getBlockPos().getX();
                int blockY = this.getBlockPos().getY();
                int blockZ = this.getBlockPos().getZ();
                
                // Bursts happen on even ticks only.
                if (tickCount % 2 == 0) {
                    for (int i=0; i<particleCount; i++) {
                        if (level.dimension() == Level.NETHER) {
                            double smokeRandom = 0.02D;
                            // In the Nether, smoke appears only when tickCount is a multiple of 6,
                            // with a random velocity within ±0.01 on each axis.
                            if (tickCount % 6 == 0) {
                                // Horizontal spread is ±0.1 around the origin, and vertical spread
                                // runs from yStart down to 0.37 below it.
                                level.addParticle(ParticleTypes.SMOKE, blockX + xStart + (Math.random() * horzSpread - horzSpread/2D), blockY + yStart - Math.random() * verticalSpread, blockZ + zStart + (Math.random() * horzSpread - horzSpread/2D), 
                                        (Math.random() * smokeRandom - smokeRandom/2D), (Math.random() * smokeRandom - smokeRandom/2D), (Math.random() * smokeRandom - smokeRandom/2D));
                            }
                        } else {
                            level.addParticle(ParticleTypes.FALLING_WATER, blockX + xStart + (Math.random() * horzSpread - horzSpread/2D), blockY + yStart - Math.random() * verticalSpread, blockZ + zStart + (Math.random() * horzSpread - horzSpread/2D), 0, 1, 0);
                        }
                    }
                }
                // Pitch varies by ±0.35 around 1.0, so it falls between 0.65 and 1.35.
                if (tickCount % 10 == 0 && tickCount > soundStartTick) {
                    float soundRandom = 0.7F;
                    level.playLocalSound(blockX+0.5D, blockY+0.5D, blockZ+0.5D, SoundEvents.WATER_AMBIENT, SoundSource.BLOCKS, 1.0F, 1.0F + (float)(Math.random() * soundRandom - soundRandom/2F), false);
                }
            } else {
                // After a stop, each remaining tick emits a single particle instead of a burst.
                if (tickCount > 0) {
                    int blockX = this.getBlockPos().getX();
                    int blockY = this.getBlockPos().getY();
                    int blockZ = this.getBlockPos().getZ();
                    if (level.dimension() == Level.NETHER) {
                        double smokeRandom = 0.02D;
                        if (tickCount % 6 == 0) {
                            level.addParticle(ParticleTypes.SMOKE, blockX + xStart + (Math.random() * horzSpread - horzSpread/2D), blockY + yStart - Math.random() * verticalSpread, blockZ + zStart + (Math.random() * horzSpread - horzSpread/2D), 
                                    (Math.random() * smokeRandom - smokeRandom/2D), (Math.random() * smokeRandom - smokeRandom/2D), (Math.random() * smokeRandom - smokeRandom/2D));
                        }
                    } else {
                        level.addParticle(ParticleTypes.FALLING_WATER, blockX + xStart + (Math.random() * horzSpread - horzSpread/2D), blockY + yStart - Math.random() * verticalSpread, blockZ + zStart + (Math.random() * horzSpread - horzSpread/2D), 0, 1, 0);
                    }
                    // Counts down toward 0, where the trickle ends, since tickCount does not grow
                    // while running is false.
                    tickCount -= 1;
                }
            }
        }
        
        // Incremented after the effects and only while running, so the first running tick sees 0
        // and both sides count at the same rate.
        if (running) {
            tickCount += 1;
        }
    }
}
