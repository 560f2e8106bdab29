/*
 * A two-block-tall facing block made of a LOWER and an UPPER half that share one FACING value.
 * getStateForPlacement yields the lower half only when the space above can be replaced, and
 * setPlacedBy then writes the upper half into that space. updateShape keeps the pair linked: a
 * half turns to air when its vertical partner is gone, and otherwise copies the partner's FACING.
 * canSurvive needs a sturdy top face under the lower half and this same block under the upper
 * half, while breaking the upper half in creative clears the lower half on the server.
 */
package com.landabex.modernlife.blocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class HotWaterHeaterBlock extends Block
{
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	
	/**
	 * All four shapes are the same box, inset one sixteenth on the x and z sides and full height,
	 * so every facing yields the same outline.
	 */
	protected static final VoxelShape SOUTH_AABB = Block.box(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	protected static final VoxelShape NORTH_AABB = Block.box(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	protected static final VoxelShape WEST_AABB = Block.box(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	protected static final VoxelShape EAST_AABB = Block.box(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	
	public HotWaterHeaterBlock(BlockBehaviour.Properties props)
	{
		super(props);
		// New states start as the lower half facing north, and getStateForPlacement replaces
		// FACING with the placer's direction.
		this.registerDefaultState(this.stateDefinition.any()
				.setValue(FACING, Direction.NORTH).setValue(HALF, DoubleBlockHalf.LOWER));
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context)
	{
		Direction facing = state.getValue(FACING);
		switch (facing)
		{
		case NORTH:
			return NORTH_AABB;
		case SOUTH:
			return SOUTH_AABB;
		case EAST:
			return EAST_AABB;
		case WEST:
			return WEST_AABB;
		}
		// Java needs a return after a switch over an enum that has no default branch, even when
		// each constant is covered.
		return EAST_AABB;
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction facing, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) 
	{
		DoubleBlockHalf half = state.getValue(HALF);
		// Parsed as (half == LOWER) == (facing == UP), which holds only when the changed neighbour
		// is the partner half: an upper half hearing from below gives false == false, so it is
		// true.
		if (facing.getAxis() == Direction.Axis.Y && half == DoubleBlockHalf.LOWER == (facing == Direction.UP)) 
		{
			// If the partner is still this block with the other HALF, copy its FACING so both
			// halves stay aligned. Otherwise this half becomes the Blocks.AIR default state.
			return neighborState.is(this) && neighborState.getValue(HALF) != half ? state.setValue(FACING, neighborState.getValue(FACING)) : Blocks.AIR.defaultBlockState();
		} 
		else 
		{
			// A lower half whose support below fails canSurvive is also replaced when the block below
			// changes.
			return half == DoubleBlockHalf.LOWER && facing == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, facing, neighborState, level, pos, neighborPos);
		}
	}
	
	// Removes the lower half directly so breaking the upper half in creative drops nothing
	protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player) 
	{
		DoubleBlockHalf half = state.getValue(HALF);
		if (half == DoubleBlockHalf.UPPER) 
		{
			BlockPos blockpos = pos.below();
			BlockState blockstate = level.getBlockState(blockpos);
			if (blockstate.getBlock() == state.getBlock() && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER) 
			{
				level.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
				level.levelEvent(player, 2001, blockpos, Block.getId(blockstate));
			}
		}

	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) 
	{
		// The helper runs only when level.isClientSide is false and isCreative holds for the player, and
		// it runs before the default handling.
		if (!level.isClientSide && player.isCreative()) 
		{
			// Only the upper half is handled here, because breaking the lower half instead reaches
			// the upper half's updateShape with facing DOWN, where the partner is now air, so the
			// upper half becomes air too.
			preventCreativeDropFromBottomPart(level, pos, state, player);
		}

		return super.playerWillDestroy(level, pos, state, player);
	}

	@Override
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) 
	{
		BlockPos blockpos = context.getClickedPos();
		// Returning null cancels the placement, for example when clicking at y 255 or when the
		// block above cannot be replaced.
		if (blockpos.getY() >= 255 || !context.getLevel().getBlockState(blockpos.above()).canBeReplaced(context)) 
		{
			return null;
		} 
		else 
		{
			Level level = context.getLevel();
			boolean powered = level.hasNeighborSignal(blockpos) || level.hasNeighborSignal(blockpos.above());
			// HALF is set to LOWER again, so placement always starts from the bottom and
			// setPlacedBy adds the top.
			return this.defaultBlockState()
					.setValue(FACING, context.getHorizontalDirection())
					.setValue(HALF, DoubleBlockHalf.LOWER);
		}
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
		// Writes the upper half one block above with the same FACING. getStateForPlacement already checked that
		// this space was free.
		level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
	}
	
	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) 
	{
		// The upper half accepts any state of this block below it, whatever its half or facing.
		BlockPos blockpos = pos.below();
		BlockState blockstate = level.getBlockState(blockpos);
		if (state.getValue(HALF) == DoubleBlockHalf.LOWER)
		{
			return blockstate.isFaceSturdy(level, blockpos, Direction.UP);
		} 
		else 
		{
			return blockstate.is(this);
		}
	}
	
	@Override
	public PushReaction getPistonPushReaction(BlockState state) 
	{
		// Pistons break the block instead of moving it, so a push never moves one half away from
		// the other.
		return PushReaction.DESTROY;
	}
	
	@OnlyIn(Dist.CLIENT)
	@Override
	public long getSeed(BlockState state, BlockPos pos)
	{
		// The upper half subtracts 1 from y, so an upper half at y 65 and its lower half at y 64
		// both seed from y 64 and share one value.
		return Mth.getSeed(pos.getX(), pos.below(state.getValue(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).getY(), pos.getZ());
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) 
	{
		// Both properties must be registered here, since setValue throws for a property the state
		// definition lacks.
		builder.add(HALF, FACING);
	}
}
