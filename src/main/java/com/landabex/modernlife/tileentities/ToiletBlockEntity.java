package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps a flush cooldown against its own tick count. Both counters start at 0 for each new
 * instance, so the first flush is never blocked.
 */
public class ToiletBlockEntity extends BlockEntity {

  public static final BlockEntityType<ToiletBlockEntity> TOILET = BlockEntityType.Builder.m_155273_(ToiletBlockEntity::new, CustomBlocks.BLOCK_TOILET).m_58966_(null);
  private static final Logger LOGGER = LogManager.getLogger();
  
  private int flushEnd = 0;
  private int tickCount = 0;
  /**
   * Used only to turn the 15-second cooldown into ticks.
   */
  private static final int TICKS_PER_SEC = 20;
  
  public ToiletBlockEntity(BlockPos pos, BlockState state) {
    super(TOILET, pos, state);
  } 
  
  public void flush(BlockState blockState, Level worldIn, BlockPos pos, Player playerEntity, InteractionHand playerHand, BlockHitResult rayTrace) {
    if (!worldIn.f_46443_) {
      // Example: a flush at tickCount 1000 sets flushEnd to 1300 (20 * 15 later), so the next one
      // is accepted from tickCount 1300. A player whose m_21205_ stack holds Items.f_42446_ cannot
      // flush.
      if (this.tickCount >= this.flushEnd && playerEntity.m_21205_().m_41720_() != Items.f_42446_) {
        this.flushEnd = this.tickCount + (TICKS_PER_SEC * 15);
        worldIn.m_5594_((Player)null, pos, CustomBlocks.SOUND_TOILET_FLUSH, SoundSource.BLOCKS, 1.0F, 1.0F);
        ((ServerLevel) worldIn).m_8767_(ParticleTypes.f_123804_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.35, pos.m_123343_() + 0.5, 35, 0.1D, 0.1D, 0.1D, 0.1D);
        List<Entity> aboveEntities = worldIn.m_45933_((Entity)null, AABB.m_165882_(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), 1.0, 1.0, 1.0));
        int toiletPaperCount = 0;
        // With a threshold of 1, the first matching item entity in the box is enough. The loop
        // breaks there, so the state changes at most once per flush.
        int flushPaperRemovalThreshold = 1;
        for (Entity entity : aboveEntities) {
          if (entity instanceof ItemEntity itemEntity) {
            if (itemEntity.m_32055_().m_41720_() == Items.f_42516_) {
              toiletPaperCount += 1;
              if (toiletPaperCount >= flushPaperRemovalThreshold) {
                BlockState newState = blockState.m_61124_(BlockStateProperties.f_61362_, true);
                worldIn.m_7731_(pos, newState, 2);
                blockState.m_60734_().m_7417_(newState, Direction.NORTH, blockState, worldIn, pos, pos);
                break;
              }
            }
          }
        }
      }
    }
  }
  
  public static void tick(Level level, BlockPos blockPos, BlockState blockState, ToiletBlockEntity me) {
    me.tick();
  }
  
  /**
   * Counts every tick of this instance. The cooldown in flush is measured against it.
   */
  public void tick() {
    this.tickCount += 1;
  }
}
