/*
 * A waterloggable deck slab made of planks across the top two pixels. It gains a central post, in
 * SUPPORT state, whenever the block below is in the wooden-fences tag. SUPPORT is worked out at
 * placement and again on every neighbour shape update, and WATERLOGGED is set at placement from
 * the fluid at the clicked position. Fire values come from the parent's flammability test.
 */
package com.landabex.modernlife.blocks;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DeckBlock extends Block implements SimpleWaterloggedBlock
{	
	/**
	 * Four planks running along x at y 14 to 16, on two joists running along z at y 13.5 to 15.5.
	 * It is used as is for every state without a post.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(2.5, 13.5, 0, 5.5, 15.5, 16),
			Block.box(10.5, 13.5, 0, 13.5, 15.5, 16),
			Block.box(0, 14.0, 0.5, 16.0, 16, 3.5),
			Block.box(0, 14.0, 4.5, 16.0, 16, 7.5),
			Block.box(0, 14.0, 8.5, 16.0, 16, 11.5),
			Block.box(0, 14.0, 12.5, 16.0, 16, 15.5)
			).reduce((v1,v2) -> Shapes.join(v1,v2, BooleanOp.OR)).get();
	
	/**
	 * The same top plus a 4x14x4 post from the ground up to the underside of the planks.
	 */
	protected static final VoxelShape WITH_SUPPORT = Stream.of(
			SHAPE_SOUTH,
			Block.box(6, 0, 6, 10, 14, 10)
			).reduce((v1,v2) -> Shapes.join(v1,v2, BooleanOp.OR)).get();
	public static final BooleanProperty SUPPORT = BooleanProperty.create("support");
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	
	public DeckBlock(BlockBehaviour.Properties props)
	{
		super(props);
		// Starts with no post and no water, so placement must set both.
		this.registerDefaultState(this.stateDefinition.any().setValue(SUPPORT, Boolean.FALSE).setValue(WATERLOGGED, Boolean.FALSE));
	}
	
	@Override
	 public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face)
	 {
		 // As with the chair, any positive base flammability gives 20 and spread 5; otherwise both
		 // are 0.
		 if (super.getFlammability(state, world, pos, face) > 0)
			 return 20;
		 return 0;
	 }
	 
	 @Override
	 public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face)
	 {
		 if (super.getFlammability(state, world, pos, face) > 0)
			 return 5;
		 return 0;
	 }
	
	@Override
	public FluidState getFluidState(BlockState state) {
		// A waterlogged deck reports a still water source, so it holds water like vanilla
		// waterloggable blocks.
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}
	
	 @Override
	 public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		 if (state.getValue(WATERLOGGED))
		 {
			 // Schedules a water tick so the held water can flow into the changed neighbour space.
			 level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
		 }
		// Support is worked out again on a change from any side, not only from below. Removing the
		// fence underneath therefore drops the post on the next update.
		if (level.getBlockState(pos.below()).is(BlockTags.WOODEN_FENCES))
		{
			return state.setValue(SUPPORT, true);
		}
		return state.setValue(SUPPORT, false);
   }
	 
	 @Override
	 public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		 FluidState fluidState = ctx.getLevel().getFluidState(ctx.getClickedPos());
		 if (ctx.getLevel().getBlockState(ctx.getClickedPos().below()).is(BlockTags.WOODEN_FENCES))
			{
				// Only Fluids.WATER counts, which is a source block. Flowing water has a different
				// fluid type, so placing into it leaves WATERLOGGED false.
				return this.defaultBlockState().setValue(SUPPORT, true).setValue(WATERLOGGED, fluidState.getType() == Fluids.WATER);
			}
			return this.defaultBlockState().setValue(WATERLOGGED, fluidState.getType() == Fluids.WATER);
	}
	 
	 protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	 {
		builder.add(SUPPORT, WATERLOGGED);
	 }
	 
	 @Override
	 public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
	 {
		 // With SUPPORT true the outline includes the post; otherwise it is just the top.
		 if (state.getValue(SUPPORT))
			 return WITH_SUPPORT;
		 return SHAPE_SOUTH;
	 }
}
