/*
 * Single-block bars whose outline is a slab three sixteenths deep. Placement sets only FACING,
 * taken from the placer's horizontal direction, and getShape returns the copy of that slab
 * matching the current FACING.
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

public class JailBarsBlock extends StandardHorizontalBlock
{
	/**
	 * One box spans the full width and height and runs from z 0 to 3, so the OR reduction returns
	 * it unchanged and get() always has a value.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 3.0)	
	).reduce((result, item) -> Shapes.join(result, item, BooleanOp.OR)).get();
	
	/**
	 * Each shape is made by passing the one before it to RotateVoxelShapeClockwise, in the order
	 * south, west, north, east, so the fields must stay in this order for static initialisation.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	public JailBarsBlock(BlockBehaviour.Properties props)
	{
		super(props);
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext bpc)
	{
	   return this.defaultBlockState().setValue(FACING, bpc.getHorizontalDirection());
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) 
	{
		switch (state.getValue(FACING)) 
		{
		case NORTH:
			return SHAPE_NORTH;
		case SOUTH:
			return SHAPE_SOUTH;
		case EAST:
			return SHAPE_EAST;
		case WEST:
			return SHAPE_WEST;
		// Any FACING value other than the four named directions falls back to the north shape.
		default:
			return SHAPE_NORTH;
		}
	}	
	
}
