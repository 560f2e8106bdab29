/*
 * Defines a block that faces one of four horizontal directions and is shaped as two monitors side
 * by side, with an outline wider than the block itself. The north outline is built from boxes
 * once, when the class loads, and the other three facings are made by turning it clockwise in
 * turn. getShape picks one by FACING, which placement sets to point back at the player.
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

public class DualMonitorBlock extends StandardHorizontalBlock {

	/**
	 * Boxes are in pixels, and the block spans 0 to 16. The two screens run from x -8 to 8 and 8
	 * to 24, so the pair hangs half a block past each side. Each screen is two thin panels near z
	 * 8.2 and 8.6, from 1.625 to 11.625 high. Thin base plates and stand pieces sit near x 0 and x
	 * 16.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
			Shapes.join(
					Block.box(-0.5281250000000002, 0   , 6.880624999999999   , 0.546875, 0.25 , 9.880624999999998),
					Block.box(-0.5031249999999998, 1.9517372179744426, 4.892322582022786 , 0.4968749999999993, 2.2017372179744426 , 6.992322582022786),
			BooleanOp.OR),
			Shapes.join(
					
					Block.box(-8.003125, 1.625, 8.193125, 7.996874999999999, 11.624999999999998, 8.293125000000002),
					Block.box(-8.003125, 1.625, 8.543125, 7.996874999999999, 11.624999999999998, 8.718124999999997),
				BooleanOp.OR),
				Shapes.join(
						Block.box(7.996874999999999, 1.625, 8.543125, 23.996875, 11.624999999999998, 8.718124999999997),
				 		Shapes.join(
						Block.box(7.996874999999999, 1.625, 8.193125, 23.996875, 11.624999999999998, 8.293125000000002),
						Shapes.join(
								Block.box(15.471874999999999, 0   , 6.880624999999999   , 16.546875, 0.25 , 9.880624999999998),
								Block.box(15.496875,-0.15000000000000036,  6.8706249999999995   , 16.496875, 1.9500000000000002 , 7.1206249999999995),
						BooleanOp.OR), BooleanOp.OR), BooleanOp.OR)
				
		).reduce((v1, v2) -> {
		    return Shapes.join(v1, v2, BooleanOp.OR);
		}).get();
	
	/**
	 * East is north turned clockwise once, south twice and west three times, so every facing keeps
	 * the same overhang.
	 */
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	public DualMonitorBlock(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// FACING is the opposite of the player's look direction, so a player looking north places
		// a monitor facing south.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public VoxelShape getShape(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel) {
		switch(bs.getValue(FACING)) {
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
