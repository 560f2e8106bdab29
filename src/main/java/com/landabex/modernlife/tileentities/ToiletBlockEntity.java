/*
 * Lets a player flush a toilet on the server no more often than every 15 seconds, timed by the
 * block entity's own tick counter. A flush plays a sound and water particles, then looks for
 * dropped paper items inside the block's cube; the first one found sets the block WATERLOGGED.
 * Neither counter is saved, so after a reload both start at 0 and a flush is accepted at once.
 */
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

public class ToiletBlockEntity extends BlockEntity {

  public static final BlockEntityType<ToiletBlockEntity> TOILET = BlockEntityType.Builder.of(ToiletBlockEntity::new, CustomBlocks.BLOCK_TOILET.get()).build(null);
  private static final Logger LOGGER = LogManager.getLogger();
  
  /**
   * Tick count from which the next flush is accepted.
   */
  private int flushEnd = 0;
  /**
   * Ticks seen by this block entity; the 15-second wait is measured against it.
   */
  private int tickCount = 0;
  private static final int TICKS_PER_SEC = 20;
  
  public ToiletBlockEntity(BlockPos pos, BlockState state) {
    super(TOILET, pos, state);
  } 
  
  public void flush(BlockState blockState, Level worldIn, BlockPos pos, Player playerEntity, InteractionHand playerHand, BlockHitResult rayTrace) {
    if (!worldIn.isClientSide) {
      // Example: a flush at tickCount 1000 sets flushEnd to 1300 (20 * 15 later), so the next one
      // is accepted from tickCount 1300. A player whose main-hand stack holds Items.BUCKET cannot
      // flush.
      if (this.tickCount >= this.flushEnd && playerEntity.getMainHandItem().getItem() != Items.BUCKET) {
        this.flushEnd = this.tickCount + (TICKS_PER_SEC * 15);
        worldIn.playSound((Player)null, pos, CustomBlocks.SOUND_TOILET_FLUSH.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        ((ServerLevel) worldIn).sendParticles(ParticleTypes.FALLING_WATER, pos.getX() + 0.5, pos.getY() + 0.35, pos.getZ() + 0.5, 35, 0.1D, 0.1D, 0.1D, 0.1D);
        // A 1 by 1 by 1 box centred on the block centre spans exactly the block's own cube; with
        // no excluded entity, every entity touching it is returned.
        List<Entity> aboveEntities = worldIn.getEntities((Entity)null, AABB.ofSize(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), 1.0, 1.0, 1.0));
        int toiletPaperCount = 0;
        int flushPaperRemovalThreshold = 1;
        for (Entity entity : aboveEntities) {
          // Item entities are counted, not item counts, so one dropped stack of 16 paper counts as
          // 1.
          if (entity instanceof ItemEntity itemEntity) {
            if (itemEntity.getItem().getItem() == Items.PAPER) {
              toiletPaperCount += 1;
              // With a threshold of 1 the first paper entity found waterlogs the block and ends
              // the search.
              if (toiletPaperCount >= flushPaperRemovalThreshold) {
                BlockState newState = blockState.setValue(BlockStateProperties.WATERLOGGED, true);
                // Flag 2 sends the new state to clients.
                worldIn.setBlock(pos, newState, 2);
                newState.updateShape(Direction.NORTH, blockState, worldIn, pos, pos);
                break;
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Static adapter with the ticker shape; it forwards to the instance tick.
   */
  public static void tick(Level level, BlockPos blockPos, BlockState blockState, ToiletBlockEntity me) {
    me.tick();
  }
  
  public void tick() {
    // Counts every tick with no side check, on whichever side the ticker runs.
    this.tickCount += 1;
  }
}
