/*
 * Defines a block with a horizontal FACING that presents a full-height panel four pixels thick
 * against one edge of its cell, using a precomputed shape for each facing. Placement copies the
 * placer's horizontal direction into FACING. Fire values are fixed numbers that apply only when
 * the inherited flammability is above zero.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BarrierBlock extends StandardHorizontalBlock {
	
	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		int baseFlammability = super.getFlammability(state, world, pos, face);
		if (baseFlammability > 0) {
			return 20;
		}
		return 0;
	}
	
	/**
	 * Spread speed depends on the parent's flammability, not its spread speed: it is 5 only when
	 * super.getFlammability is positive, otherwise 0.
	 */
	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		int baseFlammability = super.getFlammability(state, world, pos, face);
		if (baseFlammability > 0) {
			return 5;
		}
		return 0;
	}
	
	/**
	 * SHAPE_SOUTH spans z 12 to 16 of the 16-pixel cell; each later shape rotates the one declared
	 * before it, so the order south, west, north, east must stay.
	 */
	protected static final VoxelShape
		SHAPE_SOUTH = Block.box(0D, 0D, 12D, 16D, 16D, 16D),
		SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH),
		SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST),
		SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	public BarrierBlock(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return this.defaultBlockState()
				.setValue(FACING, context.getHorizontalDirection());
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
	    switch(state.getValue(FACING))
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
    		return SHAPE_NORTH;
	    }
	}

	
}
