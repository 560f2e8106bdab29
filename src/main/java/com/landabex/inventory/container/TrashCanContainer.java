package com.landabex.inventory.container;

import com.landabex.modernlife.tileentities.SeedSpreaderBlockEntity;
import com.landabex.modernlife.tileentities.TrashCanBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu over a block entity's slots, laid out in one row above the player's inventory. The trash
 * can's menu is drawn by TrashCanScreen and the seed spreader's by SeedSpreaderScreen.
 */
public class TrashCanContainer extends AbstractContainerMenu {

	/**
	 * The client builds each menu over an empty container of the block entity's size, filled from
	 * the server.
	 */
	public static final MenuType<TrashCanContainer> TRASH_CAN_CONTAINER_TYPE = new MenuType<>(TrashCanContainer::new, FeatureFlags.DEFAULT_FLAGS);
	public static final MenuType<TrashCanContainer> SEED_SPREADER_CONTAINER_TYPE = new MenuType<>((containerId, inventory) -> seedSpreader(containerId, inventory, new SimpleContainer(SeedSpreaderBlockEntity.SEED_SPREADER_CONTAINER_SIZE)), FeatureFlags.DEFAULT_FLAGS);

	private final Container container;

	/**
	 * Client side: an empty stand-in of the trash can's slots, filled from the server.
	 */
	public TrashCanContainer(int containerId, Inventory inventory) {
		this(containerId, inventory, new SimpleContainer(TrashCanBlockEntity.TRASH_CAN_CONTAINER_SIZE));
	}

	/**
	 * The trash can's 176x132 panel puts the player's inventory at (8, 51).
	 */
	public TrashCanContainer(int containerId, Inventory inventory, Container container) {
		this(TRASH_CAN_CONTAINER_TYPE, containerId, inventory, container, 8, 51);
	}

	/**
	 * The seed spreader's 256x206 panel puts the player's inventory at (31, 115).
	 */
	public static TrashCanContainer seedSpreader(int containerId, Inventory inventory, Container container) {
		return new TrashCanContainer(SEED_SPREADER_CONTAINER_TYPE, containerId, inventory, container, 31, 115);
	}

	private TrashCanContainer(MenuType<TrashCanContainer> type, int containerId, Inventory inventory, Container container, int left, int top) {
		super(type, containerId);
		this.container = container;
		// The block entity's slots are centred over the nine columns of the player's inventory.
		int size = container.getContainerSize();
		// Each slot is 18 wide, so each missing slot shifts the row by 9. One slot at left 8
		// starts at 8 + 8 * 9 = 80, over the middle column.
		int rowLeft = left + (9 - size) * 9;
		for (int i = 0; i < size; ++i) {
			// Menu indices 0..size-1 are the block entity's slots, then 27 main inventory slots,
			// then the 9 hotbar slots; quickMoveStack relies on this order.
			this.addSlot(new Slot(container, i, rowLeft + i * 18, 20));
		}
		for (int row = 0; row < 3; ++row) {
			for (int col = 0; col < 9; ++col) {
				// Inventory indices 9..35 are the three main rows. The hotbar (0..8) sits 58 below
				// top, 4 pixels under the 54 the rows take.
				this.addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
			}
		}
		for (int col = 0; col < 9; ++col) {
			this.addSlot(new Slot(inventory, col, left + col * 18, top + 58));
		}
	}

	@Override
	public boolean stillValid(Player player) {
		return this.container.stillValid(player);
	}

	/**
	 * Shift-click moves a stack from the block entity into the player's inventory (hotbar end
	 * first), or from the player's inventory into the block entity.
	 */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = this.slots.get(index);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		int size = this.container.getContainerSize();
		if (index < size) {
			// Into the player's slots, searching from the last one, the hotbar end, first.
			if (!this.moveItemStackTo(stack, size, this.slots.size(), true)) {
				return ItemStack.EMPTY;
			}
		} else if (!this.moveItemStackTo(stack, 0, size, false)) {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		// The stack as it was before the move.
		return original;
	}
}
