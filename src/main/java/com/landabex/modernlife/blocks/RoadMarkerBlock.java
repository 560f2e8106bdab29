package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A road marking that faces the player's horizontal direction, has no collision and survives only
 * on top of paved road or a paved road ramp.
 */
public class RoadMarkerBlock extends Block
{
  
  public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
  
  public RoadMarkerBlock(BlockBehaviour.Properties properties)
  {
    super(properties);
  }
  
  @Override
  public VoxelShape m_5940_(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel)
  {
    // Empty collision lets entities walk over the marking.
    return Shapes.m_83040_();
  }
  
  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
  {
    builder.m_61104_(new Property<?>[] { FACING });
  }
  
  @Override
  public BlockState m_5573_(BlockPlaceContext context)
  {
    return this.m_49966_().m_61124_(FACING, context.m_8125_());
  }
  
  @Override
  public boolean m_7898_(BlockState blockState, LevelReader world, BlockPos pos)
  {
    // Support comes only from the two paved road blocks directly below. Any other block below, air
    // included, fails.
    if (!(world.m_8055_(pos.m_7495_()).m_60713_(CustomBlocks.BLOCK_PAVED_ROAD))
        && !(world.m_8055_(pos.m_7495_()).m_60713_(CustomBlocks.BLOCK_PAVED_ROAD_RAMP))) {
      return false;
    }
    return true;
  }
  
  @Override
  @Deprecated
  public BlockState m_7417_(BlockState bs, Direction dir, BlockState bsUpdater, LevelAccessor world,
      BlockPos pos, BlockPos updaterPos)
  {
    // On any neighbour change the marker turns into air once the road below is gone. Otherwise its
    // state is kept unchanged.
    if (m_7898_(bs, world, pos)) {
      return bs;
    }
    return Blocks.f_50016_.m_49966_();
  }
  
}
