/*
 * A small, horizontally facing mug. It takes FACING from the direction the player looks when
 * placing it, and picks one of four outlines built once from the south-facing version by repeated
 * clockwise rotation.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CoffeeMugBlock extends StandardHorizontalBlock {
	
	/**
	 * A 2x3x2 cup at the block centre, plus three slivers forming a handle on its lower-z side.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(7.85D, 2.4D, 6.5D, 8.15D, 2.65D, 7D),
			Block.box(7.85D, 0.4D, 6.25D, 8.15D, 2.65D, 6.5D),
			Block.box(7.85D, 0.4D, 6.5D, 8.15D, 0.65D, 7D),
			Block.box(7, 0, 7, 9, 3, 9)
			).reduce((v1,v2) -> Shapes.join(v1,v2, BooleanOp.OR)).get();
	/**
	 * As with the chair, each facing rotates the previous one: south, west, north, east. The field
	 * order must stay as it is.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	public CoffeeMugBlock(BlockBehaviour.Properties props) {
		super(props);
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		// Example: a player looking north gets FACING NORTH, and the outline is the south shape
		// turned clockwise three times.
		return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
	{
		switch (state.getValue(FACING)) {
			case NORTH:
			default:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case EAST:
				return SHAPE_EAST;
			case WEST:
				return SHAPE_WEST;
		}
	}
}
