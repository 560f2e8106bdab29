/*
 * Defines a thin floor mat whose hit shape follows the direction it was placed in. Placement
 * stores the player's horizontal facing in FACING, and getShape maps that value to one of four
 * shapes precomputed from a single south-facing box.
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

public class FloorMatBlock extends StandardHorizontalBlock {

	/**
	 * In box units of 1/16 block this is full width along x, one pixel tall and spans z 3 to 13;
	 * with only one box in the stream, the reduce simply returns it.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(Block.box(0, 0, 3, 16, 1, 13)).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * Each shape is derived from the one declared before it, so the south, west, north, east order
	 * must be kept.
	 */
	protected static final VoxelShape SHAPE_WEST  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The mat takes the horizontal direction the player was facing when placing it.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
	}
	
    public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        switch(state.getValue(FACING)) {
        case NORTH:
            return SHAPE_NORTH;
        case SOUTH:
            return SHAPE_SOUTH;
        case EAST:
            return SHAPE_EAST;
        case WEST:
            return SHAPE_WEST;
        // Any other FACING value falls back to the north shape.
        default:
            return SHAPE_NORTH;
        }
    }
    
	public FloorMatBlock(BlockBehaviour.Properties props) {
		super(props);
	}
    
}
