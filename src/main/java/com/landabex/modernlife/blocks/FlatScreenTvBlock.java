/*
 * Defines a horizontal TV block that turns its screen toward the player placing it. Its shape, a
 * stand plus a panel, is rotated to match its facing.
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

public class FlatScreenTvBlock extends StandardHorizontalBlock {

	/**
	 * A 4 by 4 stand sits under a panel spanning x from -11.1 to 27.075, about 38 pixels, so the
	 * shape reaches well past both sides of its block.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
			Block.box(6, 0, 6, 10, 2, 10),
			Block.box(-11.1, 1.525, 7, 27.075, 22.65, 9)
		).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();

	/**
	 * Each shape turns the previous one a quarter turn clockwise: EAST once, SOUTH twice, WEST
	 * three times.
	 */
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	
	public FlatScreenTvBlock(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the opposite of the look direction, so a player looking north places a TV facing
        // south, toward them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
	
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		switch (state.getValue(FACING)) {
			// Any facing not listed falls back to the north shape.
			default:
			case NORTH:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case WEST:
				return SHAPE_WEST;
			case EAST:
				return SHAPE_EAST;
		}
	}
}
