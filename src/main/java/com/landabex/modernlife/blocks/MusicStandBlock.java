/*
 * Implements a two-block-tall stand made of a LOWER and an UPPER half that share one FACING value.
 * getStateForPlacement yields only the LOWER half, and only when the space above can be replaced;
 * setPlacedBy then writes the matching UPPER half above it. updateShape and canSurvive keep the
 * pair linked: when either half loses its partner, or the LOWER half loses its sturdy support,
 * that half becomes air. A creative player breaking the UPPER half also removes the LOWER half
 * directly. Both halves use one outline per direction, built from a north box rotated clockwise.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class MusicStandBlock extends Block {
	/**
	 * Set in the static block: SHAPE_NORTH is a box in 0–16 pixel units, and each of the others is
	 * the previous one passed through ModernLifeUtil.RotateVoxelShapeClockwise, in the order east,
	 * south, west.
	 */
	protected static final VoxelShape SHAPE_NORTH;
	protected static final VoxelShape SHAPE_EAST;
	protected static final VoxelShape SHAPE_SOUTH;
	protected static final VoxelShape SHAPE_WEST;
	
	/**
	 * Both are the vanilla properties, assigned in the static block, and both halves carry both
	 * values.
	 */
	public static final DirectionProperty FACING;
	public static final EnumProperty<DoubleBlockHalf> HALF;
	
	public MusicStandBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The default state is NORTH and LOWER. FACING and HALF must be registered in createBlockStateDefinition for
		// these sets to work.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HALF, DoubleBlockHalf.LOWER));
	}
	
	/**
	 * Only FACING is read, so the UPPER and LOWER halves return the same outline. The default
	 * branch maps any value other than the four horizontal ones to SOUTH.
	 */
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter blockGetter, BlockPos pos, CollisionContext context) {
		Direction facing = state.getValue(FACING);
		switch (facing) {
			case EAST: return MusicStandBlock.SHAPE_EAST;
			case WEST: return MusicStandBlock.SHAPE_WEST;
			case NORTH: return MusicStandBlock.SHAPE_NORTH;
			case SOUTH:
			default:
				return MusicStandBlock.SHAPE_SOUTH;
		}
	}
	
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		DoubleBlockHalf doubleblockhalf = state.getValue(HALF);
		// True only for a vertical change on the partner's side: LOWER with UP gives true == true,
		// and UPPER with DOWN gives false == false. LOWER with DOWN gives true == false and falls
		// to the else branch.
		if (direction.getAxis() == Direction.Axis.Y && (doubleblockhalf == DoubleBlockHalf.LOWER) == (direction == Direction.UP)) {
			// A partner of this block type in the opposite half keeps this half and copies its
			// FACING. Anything else turns this half into Blocks.AIR's default state.
			return neighborState.is(this) && neighborState.getValue(HALF) != doubleblockhalf 
				? state.setValue(FACING, neighborState.getValue(FACING)) 
				: Blocks.AIR.defaultBlockState();
		} else {
			// A LOWER half that fails canSurvive after a change below it is replaced the same way.
			return doubleblockhalf == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !state.canSurvive(level, pos) 
				? Blocks.AIR.defaultBlockState() 
				: super.updateShape(state, direction, neighborState, level, pos, neighborPos);
		}
	}
	
	/**
	 * Only an UPPER half whose block below is a LOWER half of the same block is handled. That
	 * LOWER half is replaced by setBlock and is not destroyed by the player, and the level event
	 * carries its old state id so the break effect still shows at its position.
	 */
	protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player) {
		DoubleBlockHalf doubleblockhalf = state.getValue(HALF);
		if (doubleblockhalf == DoubleBlockHalf.UPPER) {
			BlockPos blockpos = pos.below();
			BlockState blockstate = level.getBlockState(blockpos);
			if (blockstate.getBlock() == state.getBlock() && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER) {
				level.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
				level.levelEvent(player, 2001, blockpos, Block.getId(blockstate));
			}

		}
	}
	
	/**
	 * Runs only on the server and only for creative players. In other cases the partner half is
	 * removed through updateShape once this half becomes air.
	 */
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		if (!level.isClientSide && player.isCreative()) {
			preventCreativeDropFromBottomPart(level, pos, state, player);
		}

		return super.playerWillDestroy(level, pos, state, player);
	}
	
	/**
	 * Returns null, which refuses placement, at Y 255 or above or when the block above can't be
	 * replaced. FACING is the opposite of the placer's horizontal direction, so a player looking
	 * north places a stand with FACING SOUTH.
	 */
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		BlockPos blockpos = ctx.getClickedPos();
		if (blockpos.getY() < 255 && ctx.getLevel().getBlockState(blockpos.above()).canBeReplaced(ctx)) {
			Level level = ctx.getLevel();
			boolean powered = level.hasNeighborSignal(blockpos) || level.hasNeighborSignal(blockpos.above());
			
			return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite()).setValue(HALF, DoubleBlockHalf.LOWER);
		} else {
			return null;
		}
	}
	
	/**
	 * Runs after the LOWER half is in the world. This order matters because the UPPER half's
	 * canSurvive requires this block directly below it. The copy keeps the LOWER half's FACING.
	 */
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
	}
	
	/**
	 * The LOWER half needs a sturdy top face below it. The UPPER half needs any half of this block
	 * below it.
	 */
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockPos blockpos = pos.below();
		BlockState blockstate = level.getBlockState(blockpos);
		return state.getValue(HALF) == DoubleBlockHalf.LOWER 
			? blockstate.isFaceSturdy(level, blockpos, Direction.UP) 
			: blockstate.is(this);
	}
	
	/**
	 * Pistons break the stand and do not move it, so they never split one half from the other.
	 */
	public PushReaction getPistonPushReaction(BlockState state) {
		return PushReaction.DESTROY;
	}
	
	/**
	 * Both halves seed from the LOWER position. An UPPER half at y 65 uses below(1), which is y
	 * 64, the same seed as its LOWER half.
	 */
	@OnlyIn(Dist.CLIENT)
	public long getSeed(BlockState state, BlockPos pos) {
		return Mth.getSeed(pos.getX(), pos.below(state.getValue(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).getY(), pos.getZ());
	}
	
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(new Property[]{HALF, FACING});
	}
	
	static {
		SHAPE_NORTH = box(3.0D, 0.0D, 11.0D, 13.0D, 16.0D, 16.0D);
		SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
		SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
		SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
		
		FACING = HorizontalDirectionalBlock.FACING;
		HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	}
}
