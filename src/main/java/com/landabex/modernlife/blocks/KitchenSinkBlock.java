/*
 * A low sink that only adds its own outline to StandardHorizontalBlock. It joins thirteen boxes
 * into one south-facing shape, turns copies of it for west, north and east, and picks the copy
 * that matches FACING.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class KitchenSinkBlock extends StandardHorizontalBlock
{
	/**
	 * Most boxes lie below y 3.25, with side and end walls around an open middle and a rim from y
	 * 2.15 to 3.25, while smaller pieces rise to about y 7.3. The long decimals such as
	 * 3.0999999999999996 are used exactly as written, and one thin bottom layer starts at y -0.05,
	 * just below the block.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(6, 5.25, 1, 7, 6.25, 2),
			Block.box(0, 2.15, -0.02499999999999858, 16.05, 3.25, 16.05),
			Block.box(0.04999999999999982, 0, 0.025000000000000355, 2.95, 3.0999999999999996, 16),
			Block.box(13.05, 0, 0.025000000000000355, 16, 3.0999999999999996, 16),
			Block.box(3, 0, 13.05, 13, 3.0999999999999996, 16),
			Block.box(0.2749999999999986, -0.04999999999999999, 0.32500000000000107, 15.75, 0.09999999999999964, 15.625),
			Block.box(3, 0, 0.025000000000000355, 13.05, 3.0999999999999996, 2.9499999999999993),
			Block.box(5.5, 3.25, 0.25, 10.5, 5.25, 3),
			Block.box(7.525, 6.775000000000009, 7.549999999999999, 8.475, 7.300000000000008, 8.55),
			Block.box(7.625, 6.7250000000000085, 7.649999999999999, 8.375, 6.800000000000008, 8.450000000000001),
			Block.box(9.25, 6.26, 1.25, 9.75, 6.26, 1.75),
			Block.box(9, 5.25, 1, 10, 6.25, 2),
			Block.box(6.25, 6.26, 1.25, 6.75, 6.26, 1.75)
	).reduce((result, item) -> Shapes.join(result, item, BooleanOp.OR)).get();
	
	/**
	 * Rotated in turn from SHAPE_SOUTH with RotateVoxelShapeClockwise, so each field needs the one
	 * above it already set.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	public KitchenSinkBlock(BlockBehaviour.Properties props)
	{
		super(props);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) 
	{
		// Computing these shapes once as static fields means getShape only picks a shape and never
		// builds one.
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
		default:
			// Values other than the four named directions fall back to the north shape.
			return SHAPE_NORTH;
		}
	}	
	
}
