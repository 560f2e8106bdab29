package com.landabex.modernlife.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Base for blocks hung on a wall: FACING points away from the supporting wall. Subclasses add
 * FACING in their own createBlockStateDefinition.
 */
public abstract class AbstractWallBlock extends Block {
	
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	
	public AbstractWallBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Supported only by the block on the side opposite FACING.
		return FaceAttachedHorizontalDirectionalBlock.canAttach(level, pos, state.getValue(FACING).getOpposite());
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The first horizontal looking direction whose wall can hold the block wins.
		for (Direction direction : context.getNearestLookingDirections()) {
			// Vertical directions are skipped, since the block needs a horizontal wall.
			if (direction.getAxis() != Direction.Axis.Y) {
				// Looking north toward a wall gives FACING south, with the block's back on that
				// wall.
				BlockState state = this.defaultBlockState().setValue(FACING, direction.getOpposite());
				if (state.canSurvive(context.getLevel(), context.getClickedPos())) {
					return state;
				}
			}
		}
		// When no wall around the clicked spot holds it, the default state is returned unchecked.
		return this.defaultBlockState();
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// The block falls off when the wall behind it goes.
		return direction.getOpposite() == state.getValue(FACING) && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
	}
}
