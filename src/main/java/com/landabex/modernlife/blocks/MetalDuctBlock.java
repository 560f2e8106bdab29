/*
 * Makes a straight duct block that stores the axis it runs along and picks its outline from that
 * axis. Placement sets the axis from the clicked face. getShape maps X, Z and Y to three shapes
 * built once at class load: the Y shape from boxes, and the other two by rotating it.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MetalDuctBlock extends Block {

	/**
	 * Six boxes joined with OR: three wide segments separated by thinner bands, plus a thin cap
	 * that reaches just past the top, stacked along Y.
	 */
	protected static final VoxelShape SHAPE_Y = Stream.of(
	    Block.box(4.5, 15.25, 4, 11.5, 16.25, 12),
	    Block.box(3.5, 0, 3, 12.5, 4.5, 13),
	    Block.box(3.5, 5.5, 3, 12.5, 10, 13),
	    Block.box(3.5, 11, 3, 12.5, 15.5, 13),
	    Block.box(4.5, 4.5, 4, 11.5, 5.5, 12),
	    Block.box(4.5, 10, 4, 11.5, 11, 12)
	  ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();

	/**
	 * The Z shape comes from turning the Y shape about X, and X then comes from one clockwise turn
	 * of Z, so the three must be built in this order.
	 */
	protected static final VoxelShape SHAPE_Z = ModernLifeUtil.RotateVoxelShapeXAxis(SHAPE_Y);
	protected static final VoxelShape SHAPE_X = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_Z);
	
	public static final EnumProperty<Axis> AXIS = BlockStateProperties.AXIS;
	
	public MetalDuctBlock(Properties props) {
		super(props);		
		this.registerDefaultState(this.stateDefinition.any()
			.setValue(AXIS, Direction.Axis.Y)
		);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
		// Any axis other than X or Z gets the vertical shape.
		if (state.getValue(AXIS) == Axis.X) {
			return SHAPE_X;
		}
		else if (state.getValue(AXIS) == Axis.Z) {
			return SHAPE_Z;
		}
		else {
			return SHAPE_Y;
		}
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The duct runs along the axis of the clicked face: clicking a block's north or south face
		// gives Z, east or west gives X, and top or bottom gives Y.
		if (context.getClickedFace() == Direction.NORTH || context.getClickedFace() == Direction.SOUTH) {
			return this.defaultBlockState().setValue(AXIS, Axis.Z);
		}
		else if (context.getClickedFace() == Direction.EAST || context.getClickedFace() == Direction.WEST) {
			return this.defaultBlockState().setValue(AXIS, Axis.X);
		}
		else if (context.getClickedFace() == Direction.UP || context.getClickedFace() == Direction.DOWN) {
			return this.defaultBlockState().setValue(AXIS, Axis.Y);
		}
		return this.defaultBlockState();
	}
}
