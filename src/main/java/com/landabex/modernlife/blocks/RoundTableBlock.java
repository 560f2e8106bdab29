/*
 * Defines a horizontally facing table whose shape is a full-width top slab over two side panels,
 * built once for north and rotated for the other facings. Placement sets facing from the player's
 * horizontal direction, and getShape returns the precomputed shape for that facing.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RoundTableBlock extends StandardHorizontalBlock
{
  
  /**
   * Unions three boxes in 16-pixel units: a 1-pixel top covering the whole block at y 15 to 16,
   * and two 15-pixel-tall panels spanning x 3 to 13 at z 1 to 3 and z 13 to 15; the stream is
   * never empty, so get() always has a value.
   */
  protected static final VoxelShape SHAPE_NORTH =
      Stream.of(Block.box(0, 15, 0, 16, 16, 16), //Top
          Block.box(3, 0, 1, 13, 15, 3), // North
          Block.box(3, 0, 13, 13, 15, 15) // South
      ).reduce((v1, v2) -> {
        return Shapes.join(v1, v2, BooleanOp.OR);
      }).get();
  
  /**
   * Each rotation builds on the previous one, so east is one clockwise turn from north, south two
   * and west three.
   */
  protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
  protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
  protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
  
  public RoundTableBlock(BlockBehaviour.Properties properties)
  {
    super(properties);
  }
  
  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context)
  {
    return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
  }
  
  @Override
  public VoxelShape getShape(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel)
  {
    switch (bs.getValue(FACING))
    {
      case NORTH:
        return SHAPE_NORTH;
      case SOUTH:
        return SHAPE_SOUTH;
      case EAST:
        return SHAPE_EAST;
      case WEST:
        return SHAPE_WEST;
    }
    // Fallback for any facing value outside the four cases.
    return SHAPE_NORTH;
  }
  
  
  
}
