/*
 * Holds a 27-slot item inventory for the printer block and exposes it through the vanilla
 * Container interface. The items live in a fixed-size NonNullList that ContainerHelper writes to
 * NBT and reads back from it. Two helpers, freeSlotCount and getFirstFreeSlot, scan the same list
 * for empty slots.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrinterBlockEntity extends BlockEntity implements Container
{
	public static final BlockEntityType<PrinterBlockEntity> PRINTER = BlockEntityType.Builder.of(PrinterBlockEntity::new, CustomBlocks.BLOCK_PRINTER.get()).build(null);
	private static final Logger LOGGER = LogManager.getLogger();

	public static final int PRINTER_CONTAINER_SIZE = 27;
	private NonNullList<ItemStack> items = NonNullList.<ItemStack>withSize(PRINTER_CONTAINER_SIZE, ItemStack.EMPTY);
	
	/**
	 * Returns the live list itself, so writes through it change the inventory directly.
	 */
	public NonNullList<ItemStack> getItems() {
		return this.items;
	}

	
	public PrinterBlockEntity(BlockPos pos, BlockState state) {
		super(PRINTER, pos, state);
	}
	
	@Override
    protected void loadAdditional(CompoundTag nbtTagCompound, HolderLookup.Provider registries)
    {
    		super.loadAdditional(nbtTagCompound, registries); // The super call is required to load anything.
    		// Reads back the item list that saveAllItems wrote in saveAdditional, into the same
    		// 27-slot list.
    		ContainerHelper.loadAllItems(nbtTagCompound, items, registries);
    }
    
    protected void saveAdditional(CompoundTag parentNBTTagCompound, HolderLookup.Provider registries)
    {
    		super.saveAdditional(parentNBTTagCompound, registries); // The super call is required to save anything.
    		ContainerHelper.saveAllItems(parentNBTTagCompound, items, registries);
    }

	@Override
	public void clearContent() {
		for (int i = 0; i < items.size(); i++) {
			this.items.set(i, ItemStack.EMPTY);
		}
	}

	@Override
	public int getContainerSize() {
		return PRINTER_CONTAINER_SIZE;
	}

	@Override
	public boolean isEmpty() {
		for (int i = 0; i < items.size(); i++) {
			if (!this.items.get(i).isEmpty()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Counts empty stacks; with 3 of the 27 slots filled it returns 24.
	 */
	public int freeSlotCount() {
		int freeSlots = 0;
		for (int i = 0; i < items.size(); i++) {
			if (this.items.get(i).isEmpty()) {
				freeSlots++;
			}
		}
		return freeSlots;
	}
	
	/**
	 * Returns the lowest empty index, or -1 once all 27 slots are filled, which callers must check
	 * before indexing.
	 */
	public int getFirstFreeSlot() {
		for (int i = 0; i < items.size(); i++) {
			if (this.items.get(i).isEmpty()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public ItemStack getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public ItemStack removeItem(int index, int count) {
		// Splits up to count items off the slot and leaves the remainder in place.
		return ContainerHelper.removeItem(this.items, index, count);
	}

	@Override
	public ItemStack removeItemNoUpdate(int index) {
		// Empties the slot and returns the whole stack it held.
		return ContainerHelper.takeItem(this.items, index);
	}

	@Override
	public void setItem(int index, ItemStack stack) {
		this.items.set(index, stack);
	}

	@Override
	public boolean stillValid(Player player) {
		// Fails once the block entity at this position is no longer this one, for example after
		// the block is broken or replaced.
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		}

		// Compares the squared distance from the block centre against 64, which is 8 blocks; a
		// player 9 blocks away gives 81 and fails.
		if (player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D,
				this.worldPosition.getZ() + 0.5D) > 64.0D) {
			return false;
		}
		return true;
	}
}
