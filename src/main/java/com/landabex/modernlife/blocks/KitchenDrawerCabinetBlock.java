/*
 * A drawer cabinet that keeps NightStandBlock's behaviour and changes two things: it sets its own
 * containerDisplayLabel, and it swaps in a ten-box outline. The outline is made for south and
 * turned to match the block's FACING.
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

public class KitchenDrawerCabinetBlock extends NightStandBlock
{

	/**
	 * The body runs from z 0 to 15.5 and the front layers from 15.5 to 16, while the small pieces
	 * in front go out to z 17, one sixteenth beyond the block edge.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(0.05, 0.15, 15.51, 15.95, 15.975, 15.51),
			Block.box(0, 0, 0, 16, 16, 15.5),
			Block.box(1, 1, 15.5, 15, 11, 16),
			Block.box(1, 11.5, 15.5, 15, 15, 16),
			Block.box(6.25, 12.75, 16, 6.75, 13.25, 16.5),
			Block.box(6.25, 12.75, 16.5, 10.25, 13.25, 17),
			Block.box(9.75, 12.75, 16, 10.25, 13.25, 16.5),
			Block.box(14, 8.5, 16.25, 14.5, 10.5, 16.5),
			Block.box(14, 10.25, 16, 14.5, 10.5, 16.25),
			Block.box(14, 8.5, 16, 14.5, 8.75, 16.25)
	).reduce((result, item) -> Shapes.join(result, item, BooleanOp.OR)).get();
	
	/**
	 * Built one after another from SHAPE_SOUTH through RotateVoxelShapeClockwise, so each field
	 * depends on the one declared just above it.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);

	public KitchenDrawerCabinetBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
	
		// Set after the parent constructor runs, so this label replaces the value the parent left
		// behind.
		this.containerDisplayLabel = "Kitchen Drawer Cabinet";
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
			// Values other than the four named directions fall back to the north shape.
			default:
				return SHAPE_NORTH;
		}
	}
	
}
