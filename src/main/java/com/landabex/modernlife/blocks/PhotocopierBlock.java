/*
 * Sets up the photocopier block, whose block entity holds its items and makes copies on server
 * ticks. A right-click branches on the main-hand item. A canvas opens the copy screen on the
 * client. Any other item, or none, makes the server open a chest-style menu over the block entity,
 * built by getMenuProvider. When the block is swapped for a different block, the block entity's
 * items drop and neighbours reading its output signal are told.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.PhotocopierScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.tileentities.PhotocopierBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;

/**
 * Photocopier block. Holding a canvas opens the copy screen, whose request queues copies in the
 * block entity. Otherwise a click opens its 27-slot inventory, which holds the paper and the
 * copies.
 */
public class PhotocopierBlock extends StandardHorizontalBlock implements EntityBlock {

	public PhotocopierBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// Contents are dropped only when the block itself changes.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof PhotocopierBlockEntity) {
				// The block entity is passed as the container, so every stack it holds is spilled
				// at this position.
				Containers.dropContents(level, pos, (PhotocopierBlockEntity) blockEntity);
				// Neighbours that read an output signal, such as comparators, are told that the
				// inventory is gone.
				level.updateNeighbourForOutputSignal(pos, this);
			}
			// This call sits inside the check. On a state change of the same block nothing here
			// runs, so the block entity and its items stay.
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return PhotocopierBlockEntity.PHOTOCOPIER.create(pos, state);
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Copies are made on the server only, so the client gets no ticker.
		if (level.isClientSide) {
			return null;
		}
		// On the server, the lambda forwards each tick to PhotocopierBlockEntity.tick, with the
		// block entity typed as the photocopier's.
		return ModernLifeUtil.createTickerHelper(type, PhotocopierBlockEntity.PHOTOCOPIER, (tickLevel, tickPos, tickState, blockEntity) -> {
			PhotocopierBlockEntity.tick(tickLevel, tickPos, tickState, blockEntity);
		});
	}
	
	public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		return new MenuProvider() {
			@Override
			public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
				// The block entity is looked up when the menu opens, not when the provider is
				// built.
				BlockEntity blockEntity = level.getBlockEntity(pos);
				if (blockEntity instanceof PhotocopierBlockEntity) {
					// 3 rows of GENERIC_9x3 give the 27 slots of the photocopier.
					return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, (PhotocopierBlockEntity) blockEntity, 3);
				}
				// There is no menu when the position holds no photocopier block entity.
				return null;
			}

			@Override
			public Component getDisplayName() {
				// The title is a fixed literal, not a translation key.
				return Component.literal("Photocopier");
			}
		};
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Only the main hand is checked, so a canvas in the off hand opens the inventory instead.
		if (player.getMainHandItem().getItem() == CustomBlocks.ITEM_CANVAS.get()) {
			// The copy screen opens on the client; its request names this position.
			if (level.isClientSide) {
				// The supplier delays building the Runnable, so Minecraft and PhotocopierScreen
				// are only touched on the physical client.
				DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
					@Override
					public void run() {
						Minecraft.getInstance().setScreen(new PhotocopierScreen(pos));
					}
				});
			}
		} else if (!level.isClientSide) {
			MenuProvider menu = this.getMenuProvider(state, level, pos);
			if (menu != null) {
				player.openMenu(menu);
			}
		}
		// Both sides consume the click on either branch, even the server when a canvas is held and
		// nothing opens there.
		return InteractionResult.CONSUME;
	}
}
