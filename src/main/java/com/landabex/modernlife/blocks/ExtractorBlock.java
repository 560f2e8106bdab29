package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.ExtractorBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.stats.Stats;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Hopper-based block that reuses the hopper's facing and enabled properties, with its own block
 * entity, ticker, shape and tooltip.
 */
public class ExtractorBlock extends HopperBlock implements EntityBlock {

	/**
	 * Union of the parts for a north-facing extractor; some boxes reach outside the 0..16 cell, so
	 * the outline overhangs neighboring blocks.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
		    Block.m_49796_(1, 0, -1, 15, 14, 3),
		    Block.m_49796_(3, 2, 8, 13, 12, 9),
		    Block.m_49796_(7, 13.975, -4, 9, 14.975, 1),
		    Block.m_49796_(7, -0.975, -4, 9, 0.025, 1),
		    Block.m_49796_(0.025, 6, -4, 1.025, 8, 1),
		    Block.m_49796_(14.975, 6, -4, 15.975, 8, 1),
		    Block.m_49796_(4, 3, 9, 12, 11, 16),
		    Block.m_49796_(2, 2, -0.95, 3, 13, 9),
		    Block.m_49796_(13, 2, -0.95, 14, 13, 9),
		    Block.m_49796_(3, 12, -0.95, 13, 13, 9),
		    Block.m_49796_(2, 1, -0.95, 14, 2, 9)
		).reduce((v1, v2) -> {return Shapes.m_83113_(v1, v2, BooleanOp.f_82695_);}).get();
	
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	public ExtractorBlock() {
		super(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76409_).m_60999_().m_60913_(3.0f, 4.8f).m_60918_(SoundType.f_56743_).m_60955_());
		// Starts north-facing and enabled.
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54021_, Direction.NORTH).m_61124_(f_54022_, true));
	}
	
	/**
	 * Lets subclasses pass their own properties while keeping the same default state.
	 */
	public ExtractorBlock(BlockBehaviour.Properties builder) {
		super(builder);
		this.m_49959_((this.f_49792_.m_61090_()).m_61124_(f_54021_, Direction.NORTH).m_61124_(f_54022_, true));
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// The ticker is returned only when the requested type is EXTRACTOR; any other type gets
		// none.
		return ModernLifeUtil.createTickerHelper(type, ExtractorBlockEntity.EXTRACTOR, (level2, pos, state2, blockEntity) -> ExtractorBlockEntity.tick(level2, pos, state2, (ExtractorBlockEntity)blockEntity));
	}
	
	@OnlyIn(value=Dist.CLIENT)
	public void m_5871_(ItemStack itemStack, @Nullable BlockGetter blockReader, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(new TextComponent("Extracts items from attached chests or from the space in front of it"));
	}
	
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		switch ((Direction) state.m_61143_(f_54021_)) {
			// Falls through to NORTH for any facing with no shape of its own.
			default:
			case NORTH:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case EAST:
				return SHAPE_EAST;
			case WEST:
				return SHAPE_WEST;
		}
	}
	
	@Override
	public BlockEntity m_142194_(BlockPos blockPos, BlockState blockState) {
		return ExtractorBlockEntity.EXTRACTOR.m_155264_(blockPos, blockState);
	}

	@Override
	public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		// A custom-named item stack passes its name to the block entity so the container's title
		// keeps it.
		if (stack.m_41788_()) {
			BlockEntity blockEntity = level.m_7702_(pos);
			if (blockEntity instanceof ExtractorBlockEntity) {
				((ExtractorBlockEntity)blockEntity).m_58638_(stack.m_41786_());
			}
		}
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean p_60519_) {
		// Items drop only when the block is replaced by another block, not on a state change of
		// this block.
		if (!state.m_60713_(newState.m_60734_())) {
			BlockEntity blockentity = level.m_7702_(pos);
			if (blockentity instanceof ExtractorBlockEntity) {
				Containers.m_19002_(level, pos, (ExtractorBlockEntity) blockentity);
				level.m_46717_(pos, this);
			}
			super.m_6810_(state, level, pos, newState, p_60519_);
		}
	}

	/**
	 * Entities in the block space go to the block entity, which decides what to pick up.
	 */
	@Override
	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
		BlockEntity blockEntity = level.m_7702_(pos);
		if (blockEntity instanceof ExtractorBlockEntity) {
			((ExtractorBlockEntity)blockEntity).entityInside(entity);
		}
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
		// The client reports success with no further action; only the server opens the menu.
		if (level.f_46443_) {
			return InteractionResult.SUCCESS;
		}
		BlockEntity blockEntity = level.m_7702_(pos);
		if (blockEntity instanceof ExtractorBlockEntity) {
			player.m_5893_((ExtractorBlockEntity)blockEntity);
			// Counts as a hopper inspection in the player's statistics.
			player.m_36220_(Stats.f_12957_);
		}
		return InteractionResult.CONSUME;
	}
	
	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		Direction direction = context.m_8125_();
		// Unlike the hopper, it always faces the player's horizontal direction and starts enabled,
		// whatever face was clicked.
		return this.m_49966_().m_61124_(f_54021_, direction).m_61124_(f_54022_, true);
	}
	
}
