/*
 * A cabinet that keeps NightStandBlock's behaviour and changes two things: it sets its own
 * containerDisplayLabel, and it swaps in a detailed outline. The outline is built once for south
 * and turned to match each FACING.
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

public class KitchenCabinetBlock extends NightStandBlock
{
	
	/**
	 * Nine boxes are joined with OR: a body from z 0 to 15, then thin layers and two small pieces
	 * on the z 15 side that reach z 16.5, past the block's edge.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(9.55, 1.8, 16.0, 10.8, 2.8, 16.5),
			Block.box(0, 0, 0, 16, 16, 15),
			Block.box(0.25, 0.5, 15, 8, 15.5, 15.5),
			Block.box(1.25, 1.5, 15.5, 7, 14.5, 16.1),
			Block.box(0.75, 1, 15.5, 7.5, 15, 16.075),
			Block.box(9.25, 1.5, 15.5, 14.75, 14.5, 16.1),
			Block.box(8.75, 1, 15.5, 15.25, 15, 16.05),
			Block.box(8.25, 0.5, 15, 15.75, 15.5, 15.5),
			Block.box(5.4, 1.85, 16, 6.65, 2.85, 16.5)
	).reduce((result, item) -> Shapes.join(result, item, BooleanOp.OR)).get();
	
	/**
	 * These fields derive from each other in declaration order, starting from south, through
	 * RotateVoxelShapeClockwise, so reordering them would read a field that is still null.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);

	public KitchenCabinetBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
	
		// Assigned after super(properties) returns, so this value replaces whatever the parent
		// constructor left in the field.
		this.containerDisplayLabel = "Kitchen Cabinet";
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
			// Values other than the four horizontal directions get the north shape.
			default:
				return SHAPE_NORTH;
		}
	}
	
}
