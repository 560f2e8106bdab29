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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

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
		// The default state is NORTH and LOWER. FACING and HALF must be registered in m_7926_ for
		// these sets to work.
		this.m_49959_((BlockState)((BlockState)((BlockState)this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH)).m_61124_(HALF, DoubleBlockHalf.LOWER));
	}
	
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter blockGetter, BlockPos pos, CollisionContext context) {
		Direction facing = (Direction) state.m_61143_(FACING);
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
	
	public BlockState m_7417_(BlockState p_49810_, Direction p_49811_, BlockState p_49812_, LevelAccessor p_49813_, BlockPos p_49814_, BlockPos p_49815_) {
		DoubleBlockHalf doubleblockhalf = (DoubleBlockHalf)p_49810_.m_61143_(HALF);
		// This is true only for the vertical neighbour where the partner half belongs: UP for a
		// LOWER half, DOWN for an UPPER half.
		if (p_49811_.m_122434_() == Direction.Axis.Y && (doubleblockhalf == DoubleBlockHalf.LOWER) == (p_49811_ == Direction.UP)) {
			// A partner of this block type in the opposite half keeps this half and copies its
			// FACING. Anything else turns this half into Blocks.f_50016_'s default state.
			return p_49812_.m_60713_(this) && p_49812_.m_61143_(HALF) != doubleblockhalf 
				? (BlockState)p_49810_.m_61124_(FACING, (Direction)p_49812_.m_61143_(FACING)) 
				: Blocks.f_50016_.m_49966_();
		} else {
			// A LOWER half that fails m_60710_ after a change below it is replaced the same way.
			return doubleblockhalf == DoubleBlockHalf.LOWER && p_49811_ == Direction.DOWN && !p_49810_.m_60710_(p_49813_, p_49814_) 
				? Blocks.f_50016_.m_49966_() 
				: super.m_7417_(p_49810_, p_49811_, p_49812_, p_49813_, p_49814_, p_49815_);
		}
	}
	
	protected static void preventCreativeDropFromBottomPart(Level p_52871_, BlockPos p_52872_, BlockState p_52873_, Player p_52874_) {
		DoubleBlockHalf doubleblockhalf = (DoubleBlockHalf)p_52873_.m_61143_(HALF);
		// Only breaking the UPPER half clears the block directly below, and only when that block
		// is this type in its LOWER state.
		if (doubleblockhalf == DoubleBlockHalf.UPPER) {
			BlockPos blockpos = p_52872_.m_7495_();
			BlockState blockstate = p_52871_.m_8055_(blockpos);
			if (blockstate.m_60734_() == p_52873_.m_60734_() && blockstate.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
				p_52871_.m_7731_(blockpos, Blocks.f_50016_.m_49966_(), 35);
				p_52871_.m_5898_(p_52874_, 2001, blockpos, Block.m_49956_(blockstate));
			}

		}
	}
	
	public void m_5707_(Level p_52876_, BlockPos p_52877_, BlockState p_52878_, Player p_52879_) {
		// The lower half is cleared here only when both checks pass. The super call runs in every
		// case.
		if (!p_52876_.f_46443_ && p_52879_.m_7500_()) {
			preventCreativeDropFromBottomPart(p_52876_, p_52877_, p_52878_, p_52879_);
		}

		super.m_5707_(p_52876_, p_52877_, p_52878_, p_52879_);
	}
	
	@Nullable
	public BlockState m_5573_(BlockPlaceContext ctx) {
		BlockPos blockpos = ctx.m_8083_();
		// The upper half goes one block higher, so placement needs a y below 255 and a block above
		// that accepts replacement. Returning null refuses placement.
		if (blockpos.m_123342_() < 255 && ctx.m_43725_().m_8055_(blockpos.m_7494_()).m_60629_(ctx)) {
			Level level = ctx.m_43725_();
			boolean flag = level.m_46753_(blockpos) || level.m_46753_(blockpos.m_7494_());
			
			return (BlockState)((BlockState)m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_())).m_61124_(HALF, DoubleBlockHalf.LOWER);
		} else {
			return null;
		}
	}
	
	public void m_6402_(Level level, BlockPos p_52819_, BlockState p_52820_, LivingEntity p_52821_, ItemStack p_52822_) {
		// Adds the UPPER half one block up, keeping the FACING of the placed lower state.
		level.m_7731_(p_52819_.m_7494_(), (BlockState)p_52820_.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
	}
	
	public boolean m_7898_(BlockState p_52791_, LevelReader p_52792_, BlockPos p_52793_) {
		BlockPos blockpos = p_52793_.m_7495_();
		BlockState blockstate = p_52792_.m_8055_(blockpos);
		// A LOWER half needs support from the UP face of the block below. An UPPER half only needs
		// this block type directly below.
		return p_52791_.m_61143_(HALF) == DoubleBlockHalf.LOWER 
			? blockstate.m_60783_(p_52792_, blockpos, Direction.UP) 
			: blockstate.m_60713_(this);
	}
	
	public PushReaction m_5537_(BlockState p_52928_) {
		// DESTROY means a piston never moves one half away from the other.
		return PushReaction.DESTROY;
	}
	
	@OnlyIn(Dist.CLIENT)
	public long m_7799_(BlockState p_52210_, BlockPos p_52211_) {
		// The y offset is 0 for the LOWER half and 1 for the UPPER half.
		return Mth.m_14130_(p_52211_.m_123341_(), p_52211_.m_6625_(p_52210_.m_61143_(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).m_123342_(), p_52211_.m_123343_());
	}
	
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> p_49915_) {
		p_49915_.m_61104_(new Property[]{HALF, FACING});
	}
	
	static {
		// The base shape is 10 wide (x 3 to 13), 5 deep (z 11 to 16) and full height. Each later
		// shape is one clockwise turn of the previous one, so the north, east, south, west order
		// must stay.
		SHAPE_NORTH = m_49796_(3.0D, 0.0D, 11.0D, 13.0D, 16.0D, 16.0D);
		SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
		SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
		SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
		
		FACING = HorizontalDirectionalBlock.f_54117_;
		HALF = BlockStateProperties.f_61401_;
	}
}
