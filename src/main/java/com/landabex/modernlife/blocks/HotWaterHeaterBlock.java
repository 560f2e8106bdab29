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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Two-block-tall block: a LOWER half with an UPPER half directly above it, both carrying the same
 * FACING.
 */
public class HotWaterHeaterBlock extends Block
{
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
	
	/**
	 * All four boxes are identical (inset 1 unit on each horizontal side, full height), so facing
	 * never changes the shape. The switch only matters if these are made to differ.
	 */
	protected static final VoxelShape SOUTH_AABB = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	protected static final VoxelShape NORTH_AABB = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	protected static final VoxelShape WEST_AABB = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	protected static final VoxelShape EAST_AABB = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);
	
	public HotWaterHeaterBlock(BlockBehaviour.Properties props)
	{
		super(props);
		// The default is the lower half facing north. Placement then replaces the facing.
		this.m_49959_((BlockState)((BlockState)((BlockState)this.f_49792_.m_61090_())
				.m_61124_(FACING, Direction.NORTH)).m_61124_(HALF, DoubleBlockHalf.LOWER));
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context)
	{
		Direction facing = state.m_61143_(FACING);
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
		// Only reached for a non-horizontal facing, which keeps the method always returning a
		// shape.
		return EAST_AABB;
	}
	
	@Override
	public BlockState m_7417_(BlockState state, Direction facing, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) 
	{
		DoubleBlockHalf half = (DoubleBlockHalf)state.m_61143_(HALF);
		// Parsed as (half == LOWER) == (facing == UP). It is true only for the update coming from
		// the partner half: above for the lower half, below for the upper half.
		if (facing.m_122434_() == Direction.Axis.Y && half == DoubleBlockHalf.LOWER == (facing == Direction.UP)) 
		{
			// If the partner is still this block with the other HALF, copy its FACING so both
			// halves stay aligned. Otherwise this half becomes the Blocks.f_50016_ default state.
			return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) != half ? (BlockState)state.m_61124_(FACING, (Direction)neighborState.m_61143_(FACING)) : Blocks.f_50016_.m_49966_();
		} 
		else 
		{
			// A lower half whose support below fails m_7898_ is also replaced when the block below
			// changes.
			return half == DoubleBlockHalf.LOWER && facing == Direction.DOWN && !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, facing, neighborState, level, pos, neighborPos);
		}
	}
	
	// Removes the lower half directly so breaking the upper half in creative drops nothing
	protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player) 
	{
		DoubleBlockHalf half = (DoubleBlockHalf)state.m_61143_(HALF);
		if (half == DoubleBlockHalf.UPPER) 
		{
			// Only acts when the block directly below is this same block's LOWER half. A lower
			// half passed in is ignored.
			BlockPos blockpos = pos.m_7495_();
			BlockState blockstate = level.m_8055_(blockpos);
			if (blockstate.m_60734_() == state.m_60734_() && blockstate.m_61143_(HALF) == DoubleBlockHalf.LOWER) 
			{
				level.m_7731_(blockpos, Blocks.f_50016_.m_49966_(), 35);
				level.m_5898_(player, 2001, blockpos, Block.m_49956_(blockstate));
			}
		}

	}

	@Override
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) 
	{
		// The helper runs only when level.f_46443_ is false and m_7500_ holds for the player, and
		// it runs before the default handling.
		if (!level.f_46443_ && player.m_7500_()) 
		{
			preventCreativeDropFromBottomPart(level, pos, state, player);
		}

		super.m_5707_(level, pos, state, player);
	}

	@Override
	@Nullable
	public BlockState m_5573_(BlockPlaceContext context) 
	{
		BlockPos blockpos = context.m_8083_();
		// Returns null (no placement) at y 255 or above, or when the block above cannot be
		// replaced in this context, because the upper half needs that space.
		if (blockpos.m_123342_() >= 255 || !context.m_43725_().m_8055_(blockpos.m_7494_()).m_60629_(context)) 
		{
			return null;
		} 
		else 
		{
			Level level = context.m_43725_();
			boolean waterLogged = level.m_46753_(blockpos) || level.m_46753_(blockpos.m_7494_());
			return (BlockState) ((BlockState) this.m_49966_()
					.m_61124_(FACING, context.m_8125_()))
					.m_61124_(HALF, DoubleBlockHalf.LOWER);
		}
	}

	@Override
	public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
		// Writes the upper half one block above with the same FACING. m_5573_ already checked that
		// this space was free.
		level.m_7731_(pos.m_7494_(), (BlockState) state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
	}
	
	@Override
	public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) 
	{
		BlockPos blockpos = pos.m_7495_();
		BlockState blockstate = level.m_8055_(blockpos);
		// The lower half needs the block below to pass the check on its upward face. The upper
		// half survives only while directly above this block type; its HALF is not checked.
		if (state.m_61143_(HALF) == DoubleBlockHalf.LOWER)
		{
			return blockstate.m_60783_(level, blockpos, Direction.UP);
		} 
		else 
		{
			return blockstate.m_60713_(this);
		}
	}
	
	@Override
	public PushReaction m_5537_(BlockState state) 
	{
		// Pushing destroys the block instead of moving it, so the two halves cannot be moved
		// apart.
		return PushReaction.DESTROY;
	}
	
	@OnlyIn(Dist.CLIENT)
	@Override
	public long m_7799_(BlockState state, BlockPos pos)
	{
		// Upper halves are offset down by 1 and lower halves by 0, so both halves share one seed.
		// For example, halves at y 64 and y 65 both use y 64.
		return Mth.m_14130_(pos.m_123341_(), pos.m_6625_(state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).m_123342_(), pos.m_123343_());
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) 
	{
		// Both properties must be registered here, or the constructor could not set HALF and
		// FACING.
		builder.m_61104_(HALF, FACING);
	}
}
