/*
 * Drives a shower head's particles and sound from a running flag and a tick counter. startRunning
 * and stopRunning set the flag and counter. The flag is written into the update tag, the update
 * packet and saved NBT, and read back from each, so client copies follow the server's value. While
 * running, tickCount grows each tick. In the branch guarded by field_72995_K, the particles per
 * burst ramp up every waterEscalateTicks, with sound after soundStartTick. After a stop, tickCount
 * counts down from 35 and one particle is drawn per tick until it reaches zero.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.ShowerHeadBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DimensionType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShowerHeadTileEntity extends TileEntity implements ITickableTileEntity {

  public static final TileEntityType<ShowerHeadTileEntity> SHOWER_HEAD = TileEntityType.Builder
          .func_223042_a(ShowerHeadTileEntity::new, new Block[]{CustomBlocks.BLOCK_SHOWER_HEAD})
          .func_206865_a(null);
  private static final Logger LOGGER = LogManager.getLogger();
  
  private boolean running = false;
  private int tickCount = 0;
  /**
   * While running, currentParticleCount rises by one on each tickCount that is a multiple of this
   * value, up to maxParticleCount. Starting from 0 it reaches 20 at tickCount 285.
   */
  private int waterEscalateTicks = 15;
  private int currentParticleCount = 0;
  private int maxParticleCount = 20;
  /**
   * Sound plays only on tickCount values above this that are multiples of 10, so the first is at
   * 30.
   */
  private int soundStartTick = 25;
  
  /**
   * Resetting tickCount to 0 makes the next running tick also reset currentParticleCount, so each
   * start ramps up from zero.
   */
  public void startRunning() {
    this.tickCount = 0;
    this.running = true;
  }
  
  /**
   * A stop after at least one running tick sets tickCount to 35, which the not-running branch of
   * func_73660_a counts down to draw trailing particles. A stop before any tick leaves it at 0, so
   * no trailing particles are drawn.
   */
  public void stopRunning() {
    if (this.tickCount > 0) {
      this.tickCount = 35;
    }
    this.running = false;
  }
  
  public boolean isRunning() {
    return this.running;
  }
  
  @Override
  public CompoundNBT func_189517_E_() {
    // Adds running to whatever super puts in the tag; handleUpdateTag reads it back.
    CompoundNBT nbt = super.func_189517_E_();
    nbt.func_74757_a("running", running);
    return nbt;
  }

  @Override
  public void handleUpdateTag(BlockState state, CompoundNBT tag) {
    // The key check keeps the current flag when a tag lacks the key. The flag is read before super
    // handles the tag.
    if (tag.func_74764_b("running")) {
      this.running = tag.func_74767_n("running");
    }
    super.handleUpdateTag(state, tag);
  }

  @Override
  public SUpdateTileEntityPacket func_189518_D_() {
    // The packet carries only running, with -1 as its second argument, and onDataPacket reads just
    // that key.
    CompoundNBT nbtTag = new CompoundNBT();
    nbtTag.func_74757_a("running", this.running);
    return new SUpdateTileEntityPacket(this.func_174877_v(), -1, nbtTag);
  }

  @Override
  public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
    CompoundNBT tag = pkt.func_148857_g();
    if (tag.func_74764_b("running")) {
      this.running = tag.func_74767_n("running");
    }
  }
  
  @Override
  public void func_230337_a_(BlockState state, CompoundNBT nbt) {
    // Only running is persisted; tickCount and currentParticleCount start at 0 on each new
    // instance.
    super.func_230337_a_(state, nbt);
    if (nbt.func_74764_b("running")) {
      this.running = nbt.func_74767_n("running");
    }
  }

  @Override
  public CompoundNBT func_189515_b(CompoundNBT nbt) {
    super.func_189515_b(nbt);
    nbt.func_74757_a("running", this.running);
    return nbt;
  }
  
  public ShowerHeadTileEntity() {
    super(SHOWER_HEAD);
  }

  @Override
  public void func_73660_a() {
    // Everything from here up to the final tickCount increment runs only when the world's
    // field_72995_K is true.
    if (this.field_145850_b.field_72995_K) {
      // Copied before the ramp-up below, so each burst uses the previous tick's count. On the
      // first tick after a start, that is whatever count the last run left behind.
      int particleCount = this.currentParticleCount;
      
      double horzSpread = 0.2;
      double verticalSpread = 0.37;
      double xStart = 0.5;
      double yStart = 0.51;
      double zStart = 0.65;
      // Moves the emitter point to match FACING. Any other facing keeps x 0.5, z 0.65; SOUTH gives
      // 0.5, 0.35; EAST gives 0.35, 0.5; WEST gives 0.65, 0.5.
      if (this.func_195044_w().func_177229_b(ShowerHeadBlock.FACING) == Direction.SOUTH) {
        xStart = 1 - xStart;
        zStart = 1 - zStart;
      } else if (this.func_195044_w().func_177229_b(ShowerHeadBlock.FACING) == Direction.EAST) {
        double xStartOriginal = xStart;
        xStart = 1 - zStart;
        zStart = 1 - xStartOriginal;
      } else if (this.func_195044_w().func_177229_b(ShowerHeadBlock.FACING) == Direction.WEST) {
        double xStartOriginal = xStart;
        xStart = zStart;
        zStart = xStartOriginal;
      }
        
      if (this.running) {
        if (this.tickCount == 0) {
          this.currentParticleCount = 0;
        }
        if (tickCount % this.waterEscalateTicks == 0) {
          if (this.currentParticleCount < this.maxParticleCount) {
            this.currentParticleCount++;
          }
        }
        
        BlockPos pos = this.func_174877_v();
        // Bursts happen only on even tickCount values. Each particle lands within ±0.1 of the
        // emitter horizontally and up to 0.37 below yStart.
        if (tickCount % 2 == 0) {
          for (int i = 0; i < particleCount; ++i) {
            // When the dimension type equals DimensionType.field_242711_b, field_197601_L
            // particles are used with random motion within ±0.01 per axis, and only on multiples
            // of 6. Otherwise field_218425_n is used with motion (0, 1, 0).
            if (this.field_145850_b.func_230315_m_().func_242725_p() == DimensionType.field_242711_b) {
              double smokeRandom = 0.02;
              if (tickCount % 6 == 0) {
                this.field_145850_b.func_195594_a(ParticleTypes.field_197601_L,
                        (pos.func_177958_n() + xStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                        (pos.func_177956_o() + yStart) - (Math.random() * verticalSpread),
                        (pos.func_177952_p() + zStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                        ((Math.random() * smokeRandom) - smokeRandom/2.0),
                        ((Math.random() * smokeRandom) - smokeRandom/2.0),
                        ((Math.random() * smokeRandom) - smokeRandom/2.0));
              }
            } else {
              this.field_145850_b.func_195594_a(ParticleTypes.field_218425_n,
                      (pos.func_177958_n() + xStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                      (pos.func_177956_o() + yStart) - (Math.random() * verticalSpread),
                      (pos.func_177952_p() + zStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                      0d, 1d, 0d);
            }
          }
        }
        if (tickCount % 10 == 0 && tickCount > this.soundStartTick) {
          float soundRandom = 0.7f;
          // Pitch is 1.0 plus a random offset within ±0.35.
          this.field_145850_b.func_184134_a((double)pos.func_177958_n() + 0.5D, (double)pos.func_177956_o() + 0.5D, (double)pos.func_177952_p() + 0.5D, SoundEvents.field_187917_gq, SoundCategory.BLOCKS, 1.0F, 1.0F + (float) ((Math.random() * soundRandom) - soundRandom/2.0f), false);
        }
      } else {
        // After a stop, one particle is drawn per tick under the same dimension rule while
        // tickCount counts down to 0.
        if (tickCount > 0) {
          BlockPos pos = this.func_174877_v();
          if (this.field_145850_b.func_230315_m_().func_242725_p() == DimensionType.field_242711_b) {
            double smokeRandom = 0.02;
            if (tickCount % 6 == 0) {
              this.field_145850_b.func_195594_a(ParticleTypes.field_197601_L,
                      (pos.func_177958_n() + xStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                      (pos.func_177956_o() + yStart) - (Math.random() * verticalSpread),
                      (pos.func_177952_p() + zStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                      ((Math.random() * smokeRandom) - smokeRandom/2.0),
                      ((Math.random() * smokeRandom) - smokeRandom/2.0),
                      ((Math.random() * smokeRandom) - smokeRandom/2.0));
            }
          } else {
            this.field_145850_b.func_195594_a(ParticleTypes.field_218425_n,
                    (pos.func_177958_n() + xStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                    (pos.func_177956_o() + yStart) - (Math.random() * verticalSpread),
                    (pos.func_177952_p() + zStart) + ((Math.random() * horzSpread) - horzSpread/2.0),
                    0d, 1d, 0d);
          }
          // tickCount only decreases here, inside the field_72995_K branch.
          tickCount--;
        }
      }
    }

    // This sits outside the field_72995_K check, so tickCount advances on every running tick
    // whatever that field holds.
    if (this.running) {
      this.tickCount++;
    }
  }
  
}
