/*
 * Sets up the seed spreader block and hands its work to SeedSpreaderBlockEntity. The server ticks
 * that block entity through getTicker. A right-click on the server opens a menu over its slots,
 * built by TrashCanContainer.seedSpreader. Swapping the block for a different block drops the
 * stored seeds. The block entity is always fetched fresh from the level by position, so no
 * reference is held between calls.
 */
package com.landabex.modernlife.blocks;

import com.landabex.inventory.container.TrashCanContainer;
import com.landabex.modernlife.tileentities.SeedSpreaderBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Seed spreader block. Its block entity throws the seeds put into its 9 slots onto free farmland
 * around and below it; a click opens those slots.
 */
public class SeedSpreaderBlock extends Block implements EntityBlock {

	public SeedSpreaderBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// The seeds drop only when the block itself is replaced.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof SeedSpreaderBlockEntity) {
				Containers.dropContents(level, pos, (SeedSpreaderBlockEntity) blockEntity);
				// Lets neighbours that read an output signal, such as comparators, see that the
				// inventory is gone.
				level.updateNeighbourForOutputSignal(pos, this);
			}
			// On a state change of the same block this is skipped along with the drop, which keeps
			// the block entity.
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return SeedSpreaderBlockEntity.SEED_SPREADER.create(pos, state);
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Seeds are thrown by the server only; a client ticker would spawn seeds of its own.
		if (level.isClientSide) {
			return null;
		}
		// The lambda forwards each server tick to SeedSpreaderBlockEntity.tick with the block
		// entity typed as a seed spreader.
		return ModernLifeUtil.createTickerHelper(type, SeedSpreaderBlockEntity.SEED_SPREADER, (tickLevel, tickPos, tickState, blockEntity) -> {
			SeedSpreaderBlockEntity.tick(tickLevel, tickPos, tickState, blockEntity);
		});
	}
	
	public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		return new MenuProvider() {
			@Override
			public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
				// Looked up when the player opens the menu, so a block entity replaced in the
				// meantime is the one shown.
				BlockEntity blockEntity = level.getBlockEntity(pos);
				if (blockEntity instanceof SeedSpreaderBlockEntity) {
					// The menu comes from TrashCanContainer's seedSpreader factory, bound to this
					// block entity's slots.
					return TrashCanContainer.seedSpreader(containerId, inventory, (SeedSpreaderBlockEntity) blockEntity);
				}
				// There is no menu when no seed spreader block entity stands at the position.
				return null;
			}

			@Override
			public Component getDisplayName() {
				// A fixed literal title, shown untranslated.
				return Component.literal("Seed Spreader");
			}
		};
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// The menu is opened by the server; both sides consume the click.
		if (!level.isClientSide) {
			MenuProvider menu = this.getMenuProvider(state, level, pos);
			if (menu != null) {
				player.openMenu(menu);
			}
		}
		return InteractionResult.CONSUME;
	}
}
