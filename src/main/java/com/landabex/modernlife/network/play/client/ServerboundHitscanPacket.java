/*
 * Carries a handgun shot from client to server: the struck block, an entity id (-1 when no entity
 * was hit), the exact hit point and an optional block face. The codec's write and read methods
 * encode these fields in one fixed order, with the face sent as its 3D data value or -1. On
 * arrival, handle requires the sender to hold the handgun and spend one round. It then checks the
 * reach and line of sight from the player's eyes before it spawns particles, damages a living
 * entity or passes a block hit to the item. The gun sound plays once a round is spent, even when
 * the shot fails those checks.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.items.HandgunItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundHitscanPacket implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<ServerboundHitscanPacket> TYPE = new CustomPacketPayload.Type<ServerboundHitscanPacket>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_hitscan_packet"));
    /**
     * Both directions go through write and the buffer constructor, so the wire layout is defined
     * only by those two methods.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundHitscanPacket> STREAM_CODEC = StreamCodec.ofMember((value, buf) -> value.write(buf), buf -> new ServerboundHitscanPacket(buf));
    
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    private BlockPos blockPos;
    /**
     * Holds -1 when the shot hit no entity, and that value decides below whether the hit is
     * treated as a block hit.
     */
    private int entityId;
    private Vec3 location;
    /**
     * May be null, and is then sent as -1.
     */
    private Direction direction;
        
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Leaves every reference field null, so write and handle cannot run until read or the full
     * constructor has set them.
     */
    public ServerboundHitscanPacket() {
        super();
    }
    
    public ServerboundHitscanPacket(FriendlyByteBuf buffer) {
        this.read(buffer);
    }
    
    public ServerboundHitscanPacket(BlockPos blockPos, int entityId, Vec3 location, Direction direction) {
        this.blockPos = blockPos;
        this.entityId = entityId;
        this.location = location;
        this.direction = direction;
    }
    
    /**
     * Must read in exactly the order write writes: block position, entity id, three doubles, then
     * the face value.
     */
    public void read(FriendlyByteBuf buffer) {
        this.blockPos = buffer.readBlockPos();
        this.entityId = buffer.readInt();
        this.location = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        // -1 stands for a missing direction
        int dirValue = buffer.readInt();
        if (dirValue == -1) {
            this.direction = null;
        }
        else {
            // Values 0 to 5 name the six faces, matching get3DDataValue in write.
            this.direction = Direction.from3DDataValue(dirValue);
        }
    }
    
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBlockPos(this.blockPos);
        buffer.writeInt(this.entityId);
        buffer.writeDouble(this.location.x);
        buffer.writeDouble(this.location.y);
        buffer.writeDouble(this.location.z);
        if (this.direction == null) {
            buffer.writeInt(-1);
        }
        else {
            buffer.writeInt(this.direction.get3DDataValue());
        }
    }
    
    public static void playGunSound(Level world, Player player, BlockPos pos) {
        if (world == null) {
            return;
        }

        // The pitch is 1.2 plus a uniform offset in [-0.3, 0.3). For example, a random value of
        // 0.25 gives 0.15 - 0.3 = -0.15 and a pitch of 1.05.
        float volume = 2f;
        float pitch = 1.2f;
        float pitchRange = 0.60f;
        
        float pitchRand = (float)(pitchRange*Math.random());
        pitchRand -= pitchRange/2f;
        pitch += pitchRand;
        
        world.playSound(player, player.blockPosition(), CustomBlocks.SOUND_GUN_FIRE.get(), SoundSource.BLOCKS, volume, pitch);
    }

    /**
     * Each nested check returns silently on failure, so a bad packet costs nothing and produces no
     * reply.
     */
    public void handle(ServerGamePacketListener listener) {
        ModernLifeCommon.LOGGER.debug("Handle ServerboundHitscanPacket");
        if (listener instanceof ServerGamePacketListenerImpl) {
            ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)listener;
            Level world = serverHandler.player.serverLevel();
            if (world != null)
            {
                if (world instanceof ServerLevel) {
                    ItemStack itemStack = serverHandler.player.getMainHandItem();
                    // Short-circuiting means ammo is taken only when the main-hand item is the
                    // handgun; if removeAmmo returns false, nothing in this block runs.
                    if (itemStack.getItem() == CustomBlocks.ITEM_HANDGUN.get()
                            && ((HandgunItem)CustomBlocks.ITEM_HANDGUN.get()).removeAmmo(serverHandler.player, 1))
                    {
                        ServerLevel serverLevel = (ServerLevel)world;
                        SimpleParticleType particleType = ParticleTypes.CLOUD;
                        ParticleType<?> particles = ParticleTypes.BLOCK;
                        // The block and the hit location are read only within the gun's 500 block
                        // reach (500 squared is 250000), and the shot counts only when no other block
                        // stands between the shooter's eyes and the hit location.
                        Vec3 eyePos = serverHandler.player.getEyePosition();
                        boolean inSight = false;
                        // The isLoaded test comes before any block read, so a client cannot make
                        // the server read an unloaded position. Both the hit point and the block
                        // centre must be within range.
                        if (world.isLoaded(this.blockPos) && eyePos.distanceToSqr(this.location) <= 250000.0D
                                && eyePos.distanceToSqr(this.blockPos.getX() + 0.5D, this.blockPos.getY() + 0.5D, this.blockPos.getZ() + 0.5D) <= 250000.0D) {
                            BlockHitResult sight = world.clip(new ClipContext(eyePos, this.location, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, serverHandler.player));
                            // The ray uses block collision shapes and ignores fluids. The shot
                            // counts if it reaches the hit point with nothing in the way, or if
                            // the first block it meets is the one the client named.
                            inSight = sight.getType() == HitResult.Type.MISS || sight.getBlockPos().equals(this.blockPos);
                        }
                        // Air stands in when sight fails, so the particle step below is skipped
                        // without a separate branch.
                        BlockState state = inSight ? world.getBlockState(this.blockPos) : Blocks.AIR.defaultBlockState();
                        
                        if (!state.isAir()) {
                            BlockParticleOption blockParticle = new BlockParticleOption((ParticleType)particles, state);
                            // Sends 30 block-textured particles spread 0.1 on each axis at speed
                            // 0.1 around the hit point.
                            serverLevel.sendParticles(blockParticle, this.location.x, this.location.y, this.location.z, 30, 0.1, 0.1, 0.1, 0.1);
                        }
                        // A missing entity gives null, which the instanceof test below rejects.
                        Entity entity = world.getEntity(this.entityId);
                        // The hit location must lie on the entity's box, give or take a block, so
                        // the headshot test reads where the shot met the entity.
                        if (inSight && entity instanceof LivingEntity && entity.getBoundingBox().inflate(1.0).contains(this.location)) {
                            float eyeHeight = entity.getEyeHeight();
                            float foreheadHeight = entity.getBbHeight() - eyeHeight;
                            // For a mob 1.8 tall with eye height 1.62, the forehead is 0.18, so
                            // the head zone starts 1.44 above its feet. A hit at 1.5 counts as a
                            // headshot.
                            boolean headShot = (this.location.y >= entity.getEyeY() - foreheadHeight);
                            int particleCount = 20;
                            
                            // Kept so the finally block can restore it even if hurt throws.
                            int initialInvulnerableTime = entity.invulnerableTime;
                            try
                            {
                                // Clearing the hurt cooldown lets each shot deal damage even when
                                // shots come faster than the entity's invulnerability window.
                                entity.invulnerableTime = 0;
                                
                                double baseDamage = 19.5;
                                double critMultiplier = 2.0;
                                boolean canHeadshot = true;
                                
                                // A null config value keeps the default. With defaults, a body
                                // shot deals 19.5 and a headshot 39.
                                Double configDamage = ModernLifeConfig.SERVER.handgunDamage.get();
                                Double configCritMult = ModernLifeConfig.SERVER.handgunCritMultiplier.get();
                                Boolean configEnableHeadshots = ModernLifeConfig.SERVER.handgunEnableHeadshots.get();
                                if (configDamage != null) {
                                    baseDamage = configDamage;
                                }
                                if (configCritMult != null) {
                                    critMultiplier = configCritMult;
                                }
                                if (configEnableHeadshots != null) {
                                    canHeadshot = configEnableHeadshots;
                                }
                                
                                // When headshots are disabled, every hit takes the body-shot path,
                                // including the particle count.
                                if (!canHeadshot) {
                                    headShot = false;
                                }
                                
                                if (headShot) {
                                    entity.hurt(world.damageSources().playerAttack(serverHandler.player), (float)(baseDamage*critMultiplier));
                                    particleCount = 60;
                                }
                                else {
                                    entity.hurt(world.damageSources().playerAttack(serverHandler.player), (float)baseDamage);
                                }
                                // Spore particles go out at the hit point: 60 for a headshot, 20
                                // otherwise.
                                if (this.entityId != -1) {
                                    particleType = ParticleTypes.CRIMSON_SPORE;
                                    serverLevel.sendParticles(particleType, this.location.x, this.location.y, this.location.z, particleCount, 0.1, 0.1, 0.1, 0.1);
                                }
                            }
                            finally
                            {
                                entity.invulnerableTime = initialInvulnerableTime;
                            }
                        }
                        // Block effects run only when no entity id was sent. A shot that names an
                        // entity never reaches hitBlockPos, even if the entity check above failed.
                        if (inSight && this.entityId == -1) {
                            ((HandgunItem)CustomBlocks.ITEM_HANDGUN.get()).hitBlockPos(serverHandler.player, serverLevel, itemStack, this.blockPos, this.location, this.direction);
                        }
                        
                        // Runs for every shot that spent ammo, whatever the outcome of the checks.
                        playGunSound(world, serverHandler.player, serverHandler.player.blockPosition());
                    }
                }
            }
        }
    }

}
