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

/**
 * A two-block-tall stand. Its LOWER and UPPER halves share FACING, and each half checks the other
 * to stay paired.
 */
public class MusicStandBlock extends Block {
	protected static final VoxelShape SHAPE_NORTH;
	protected static final VoxelShape SHAPE_EAST;
	protected static final VoxelShape SHAPE_SOUTH;
	protected static final VoxelShape SHAPE_WEST;
	
	public static final DirectionProperty FACING;
	public static final EnumProperty<DoubleBlockHalf> HALF;
	
	public MusicStandBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The default state is NORTH and LOWER. FACING and HALF must be registered in createBlockStateDefinition for
		// these sets to work.
		this.registerDefaultState((BlockState)((BlockState)((BlockState)this.stateDefinition.any()).setValue(FACING, Direction.NORTH)).setValue(HALF, DoubleBlockHalf.LOWER));
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter blockGetter, BlockPos pos, CollisionContext context) {
		Direction facing = (Direction) state.getValue(FACING);
		// Both halves get the same shape for a given FACING.
		switch (facing) {
			case EAST: return MusicStandBlock.SHAPE_EAST;
			case WEST: return MusicStandBlock.SHAPE_WEST;
			case NORTH: return MusicStandBlock.SHAPE_NORTH;
			case SOUTH:
			default:
				return MusicStandBlock.SHAPE_SOUTH;
		}
	}
	
	public BlockState updateShape(BlockState p_49810_, Direction p_49811_, BlockState p_49812_, LevelAccessor p_49813_, BlockPos p_49814_, BlockPos p_49815_) {
		DoubleBlockHalf doubleblockhalf = (DoubleBlockHalf)p_49810_.getValue(HALF);
		// This is true only for the vertical neighbour where the partner half belongs: UP for a
		// LOWER half, DOWN for an UPPER half.
		if (p_49811_.getAxis() == Direction.Axis.Y && (doubleblockhalf == DoubleBlockHalf.LOWER) == (p_49811_ == Direction.UP)) {
			// A partner of this block type in the opposite half keeps this half and copies its
			// FACING. Anything else turns this half into Blocks.AIR's default state.
			return p_49812_.is(this) && p_49812_.getValue(HALF) != doubleblockhalf 
				? (BlockState)p_49810_.setValue(FACING, (Direction)p_49812_.getValue(FACING)) 
				: Blocks.AIR.defaultBlockState();
		} else {
			// A LOWER half that fails canSurvive after a change below it is replaced the same way.
			return doubleblockhalf == DoubleBlockHalf.LOWER && p_49811_ == Direction.DOWN && !p_49810_.canSurvive(p_49813_, p_49814_) 
				? Blocks.AIR.defaultBlockState() 
				: super.updateShape(p_49810_, p_49811_, p_49812_, p_49813_, p_49814_, p_49815_);
		}
	}
	
	protected static void preventCreativeDropFromBottomPart(Level p_52871_, BlockPos p_52872_, BlockState p_52873_, Player p_52874_) {
		DoubleBlockHalf doubleblockhalf = (DoubleBlockHalf)p_52873_.getValue(HALF);
		// Only breaking the UPPER half clears the block directly below, and only when that block
		// is this type in its LOWER state.
		if (doubleblockhalf == DoubleBlockHalf.UPPER) {
			BlockPos blockpos = p_52872_.below();
			BlockState blockstate = p_52871_.getBlockState(blockpos);
			if (blockstate.getBlock() == p_52873_.getBlock() && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER) {
				p_52871_.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
				p_52871_.levelEvent(p_52874_, 2001, blockpos, Block.getId(blockstate));
			}

		}
	}
	
	public BlockState playerWillDestroy(Level p_52876_, BlockPos p_52877_, BlockState p_52878_, Player p_52879_) {
		// The lower half is cleared here only when both checks pass. The super call runs in every
		// case.
		if (!p_52876_.isClientSide && p_52879_.isCreative()) {
			preventCreativeDropFromBottomPart(p_52876_, p_52877_, p_52878_, p_52879_);
		}

		return super.playerWillDestroy(p_52876_, p_52877_, p_52878_, p_52879_);
	}
	
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		BlockPos blockpos = ctx.getClickedPos();
		// The upper half goes one block higher, so placement needs a y below 255 and a block above
		// that accepts replacement. Returning null refuses placement.
		if (blockpos.getY() < 255 && ctx.getLevel().getBlockState(blockpos.above()).canBeReplaced(ctx)) {
			Level level = ctx.getLevel();
			boolean flag = level.hasNeighborSignal(blockpos) || level.hasNeighborSignal(blockpos.above());
			
			return (BlockState)((BlockState)defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite())).setValue(HALF, DoubleBlockHalf.LOWER);
		} else {
			return null;
		}
	}
	
	public void setPlacedBy(Level level, BlockPos p_52819_, BlockState p_52820_, LivingEntity p_52821_, ItemStack p_52822_) {
		// Adds the UPPER half one block up, keeping the FACING of the placed lower state.
		level.setBlock(p_52819_.above(), (BlockState)p_52820_.setValue(HALF, DoubleBlockHalf.UPPER), 3);
	}
	
	public boolean canSurvive(BlockState p_52791_, LevelReader p_52792_, BlockPos p_52793_) {
		BlockPos blockpos = p_52793_.below();
		BlockState blockstate = p_52792_.getBlockState(blockpos);
		// A LOWER half needs support from the UP face of the block below. An UPPER half only needs
		// this block type directly below.
		return p_52791_.getValue(HALF) == DoubleBlockHalf.LOWER 
			? blockstate.isFaceSturdy(p_52792_, blockpos, Direction.UP) 
			: blockstate.is(this);
	}
	
	public PushReaction getPistonPushReaction(BlockState p_52928_) {
		// DESTROY means a piston never moves one half away from the other.
		return PushReaction.DESTROY;
	}
	
	@OnlyIn(Dist.CLIENT)
	public long getSeed(BlockState p_52210_, BlockPos p_52211_) {
		// The y offset is 0 for the LOWER half and 1 for the UPPER half.
		return Mth.getSeed(p_52211_.getX(), p_52211_.below(p_52210_.getValue(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).getY(), p_52211_.getZ());
	}
	
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> p_49915_) {
		p_49915_.add(new Property[]{HALF, FACING});
	}
	
	static {
		// The base shape is 10 wide (x 3 to 13), 5 deep (z 11 to 16) and full height. Each later
		// shape is one clockwise turn of the previous one, so the north, east, south, west order
		// must stay.
		SHAPE_NORTH = box(3.0D, 0.0D, 11.0D, 13.0D, 16.0D, 16.0D);
		SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
		SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
		SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
		
		FACING = HorizontalDirectionalBlock.FACING;
		HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	}
}
