/*
 * Defines a wall shelf with two boards stacked in one block, reusing WallShelfBlock's behaviour
 * and FACING but with its own outline and block entity type. The outline for one facing is built
 * once from two boxes, and each other facing comes from the previous one by a clockwise rotation,
 * so all four stay in step.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.WallShelfBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DoubleWallShelfBlock extends WallShelfBlock implements EntityBlock {

	/**
	 * Two boards, each 16 pixels wide and 6 deep along the z = 0 edge, at heights 1 to 5.5 and 9
	 * to 13.5, joined by OR.
	 */
	protected static final VoxelShape SHAPE_SOUTH_DOUBLE = Stream.of(
		    Block.box(0, 1, 0, 16, 5.5, 6),
		    Block.box(0, 9, 0, 16, 13.5, 6)
		).reduce((v1, v2) -> {
		    return Shapes.join(v1, v2, BooleanOp.OR);
		}).get();
	
	/**
	 * Each rotation feeds the next, giving south, west, north and east in clockwise order.
	 */
	protected static final VoxelShape SHAPE_WEST_DOUBLE = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_DOUBLE);
	protected static final VoxelShape SHAPE_NORTH_DOUBLE = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST_DOUBLE);
	protected static final VoxelShape SHAPE_EAST_DOUBLE = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH_DOUBLE);
	
	public DoubleWallShelfBlock(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Each placed double shelf gets a WallShelfBlockEntity built from the DOUBLE_WALL_SHELF
		// type.
		return WallShelfBlockEntity.DOUBLE_WALL_SHELF.create(pos, state);
	}


	@Override
	public VoxelShape getShape(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel) {
		switch(bs.getValue(FACING)) {
			case NORTH:
				return SHAPE_NORTH_DOUBLE;
			case SOUTH:
				return SHAPE_SOUTH_DOUBLE;
			case EAST:
				return SHAPE_EAST_DOUBLE;
			case WEST:
				return SHAPE_WEST_DOUBLE;
			default:
				return SHAPE_NORTH;
		}
	}
}
