/*
 * Defines a flat marker block with a horizontal facing that exists only on top of a paved road or
 * paved road ramp. Its shape is empty for every state, and updateShape replaces it with air as
 * soon as a neighbour update finds the block below is neither road block.
 */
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

public class RoadMarkerBlock extends Block
{
  
  public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
  
  public RoadMarkerBlock(BlockBehaviour.Properties properties)
  {
    super(properties);
  }
  
  @Override
  public VoxelShape getShape(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel)
  {
    // Returns an empty shape for every facing, so the marker has no outline box.
    return Shapes.empty();
  }
  
  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
  {
    builder.add(new Property<?>[] { FACING });
  }
  
  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context)
  {
    // Facing follows the placing player's horizontal direction.
    return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
  }
  
  @Override
  public boolean canSurvive(BlockState blockState, LevelReader world, BlockPos pos)
  {
    // Survival depends only on the block directly below: either road block keeps the marker, and
    // anything else, including air, fails.
    if (!(world.getBlockState(pos.below()).is(CustomBlocks.BLOCK_PAVED_ROAD.get()))
        && !(world.getBlockState(pos.below()).is(CustomBlocks.BLOCK_PAVED_ROAD_RAMP.get()))) {
      return false;
    }
    return true;
  }
  
  @Override
  @Deprecated
  public BlockState updateShape(BlockState bs, Direction dir, BlockState bsUpdater, LevelAccessor world,
      BlockPos pos, BlockPos updaterPos)
  {
    // Re-checks survival on every neighbour update regardless of which side changed, so removing
    // the road below turns the marker into air.
    if (canSurvive(bs, world, pos)) {
      return bs;
    }
    return Blocks.AIR.defaultBlockState();
  }
  
}
