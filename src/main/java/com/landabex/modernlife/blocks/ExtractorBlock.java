/*
 * Defines a hopper-derived block that forwards its behaviour to ExtractorBlockEntity. Ticks go to
 * the static tick method, entities inside the block go to its entityInside, right clicks open it
 * as a menu, and a named item passes its name to it. When a different block replaces it, its
 * contents are dropped. Placement only uses the four horizontal facings, and its hit shape is a
 * union of boxes rotated per facing.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.ExtractorBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stats;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class ExtractorBlock extends HopperBlock implements EntityBlock {

	/**
	 * Eleven boxes are joined with OR; the stream has elements, so get() yields the union. Boxes
	 * reaching z = -4 and y = -0.975 stick out north of and below the block's own cell.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
		    Block.box(1, 0, -1, 15, 14, 3),
		    Block.box(3, 2, 8, 13, 12, 9),
		    Block.box(7, 13.975, -4, 9, 14.975, 1),
		    Block.box(7, -0.975, -4, 9, 0.025, 1),
		    Block.box(0.025, 6, -4, 1.025, 8, 1),
		    Block.box(14.975, 6, -4, 15.975, 8, 1),
		    Block.box(4, 3, 9, 12, 11, 16),
		    Block.box(2, 2, -0.95, 3, 13, 9),
		    Block.box(13, 2, -0.95, 14, 13, 9),
		    Block.box(3, 12, -0.95, 13, 13, 9),
		    Block.box(2, 1, -0.95, 14, 2, 9)
		).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	
	/**
	 * Each shape turns the previous one a quarter turn clockwise: EAST one turn from NORTH, SOUTH
	 * two, WEST three.
	 */
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	public ExtractorBlock() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.0f, 4.8f).sound(SoundType.METAL).noOcclusion());
		// FACING and ENABLED are inherited from HopperBlock; the default state here is north and
		// enabled.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ENABLED, true));
	}
	
	public ExtractorBlock(BlockBehaviour.Properties builder) {
		// Lets the caller supply the properties while keeping the same north, enabled default.
		super(builder);
		this.registerDefaultState((this.stateDefinition.any()).setValue(FACING, Direction.NORTH).setValue(ENABLED, true));
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Passes the requested type and EXTRACTOR to ModernLifeUtil.createTickerHelper, together
		// with a lambda that forwards each tick to the static ExtractorBlockEntity.tick.
		return ModernLifeUtil.createTickerHelper(type, ExtractorBlockEntity.EXTRACTOR, (level2, pos, state2, blockEntity) -> ExtractorBlockEntity.tick(level2, pos, state2, blockEntity));
	}
	
	@OnlyIn(value=Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(Component.literal("Extracts items from attached chests or from the space in front of it"));
	}
	
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		switch (state.getValue(FACING)) {
			// FACING is the hopper's property, which also allows DOWN; that value falls through to
			// the north shape.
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
	public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
		return ExtractorBlockEntity.EXTRACTOR.create(blockPos, blockState);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		// Only an item with a custom name passes its hover name, which is that custom name, to the
		// block entity.
		if (stack.has(DataComponents.CUSTOM_NAME)) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof ExtractorBlockEntity) {
				((ExtractorBlockEntity)blockEntity).setCustomName(stack.getHoverName());
			}
		}
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// State changes on the same block keep the block entity and its items. Only replacement by
		// another block drops them, before super.onRemove runs.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockentity = level.getBlockEntity(pos);
			if (blockentity instanceof ExtractorBlockEntity) {
				Containers.dropContents(level, pos, (ExtractorBlockEntity) blockentity);
				// Lets comparators next to it read their signal again now that the items are gone.
				level.updateNeighbourForOutputSignal(pos, this);
			}
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}

	@Override
	public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
		// Entity handling is left to ExtractorBlockEntity.entityInside; with a block entity of any
		// other type this does nothing.
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity instanceof ExtractorBlockEntity) {
			((ExtractorBlockEntity)blockEntity).entityInside(entity);
		}
	}

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// The client reports success at once, and the server opens the menu.
		if (level.isClientSide) {
			return InteractionResult.SUCCESS;
		}
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity instanceof ExtractorBlockEntity) {
			player.openMenu((ExtractorBlockEntity)blockEntity);
			// The hopper's inspect statistic is counted for each opening.
			player.awardStat(Stats.INSPECT_HOPPER);
		}
		return InteractionResult.CONSUME;
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Direction direction = context.getHorizontalDirection();
		// Placement takes only the horizontal look direction, so placing it never makes it face
		// down. ENABLED is set to true explicitly here as well.
		return this.defaultBlockState().setValue(FACING, direction).setValue(ENABLED, true);
	}
	
}
