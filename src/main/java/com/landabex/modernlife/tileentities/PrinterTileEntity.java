package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.NonNullList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Printer storage block entity with a fixed 27-slot inventory saved to and loaded from NBT.
 */
public class PrinterTileEntity extends TileEntity implements IInventory
{
	public static final TileEntityType<PrinterTileEntity> PRINTER = TileEntityType.Builder.func_223042_a(PrinterTileEntity::new, CustomBlocks.BLOCK_PRINTER).func_206865_a(null);
	private static final Logger LOGGER = LogManager.getLogger();

	public static final int PRINTER_CONTAINER_SIZE = 27;
	/**
	 * Slots are never null; an empty slot holds the shared empty stack.
	 */
	private NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191197_a(PRINTER_CONTAINER_SIZE, ItemStack.field_190927_a);
	
	public NonNullList<ItemStack> getItems() {
		return this.items;
	}

	
	public PrinterTileEntity() {
		super(PRINTER);
	}
	
	@Override
    public void func_230337_a_(BlockState state, CompoundNBT nbtTagCompound)
    {
    		super.func_230337_a_(state, nbtTagCompound); // The super call is required to load anything.
    		// Loads items into the existing list; slots missing from the tag keep their current
    		// contents.
    		ItemStackHelper.func_191283_b(nbtTagCompound, items);
    }
    
    public CompoundNBT func_189515_b(CompoundNBT parentNBTTagCompound)
    {
    		super.func_189515_b(parentNBTTagCompound); // The super call is required to save anything.
    		ItemStackHelper.func_191282_a(parentNBTTagCompound, items);
    		return parentNBTTagCompound;
    }

	@Override
	public void func_174888_l() {
		for (int i = 0; i < items.size(); i++) {
			this.items.set(i, ItemStack.field_190927_a);
		}
	}

	@Override
	public int func_70302_i_() {
		return PRINTER_CONTAINER_SIZE;
	}

	@Override
	public boolean func_191420_l() {
		for (int i = 0; i < items.size(); i++) {
			if (!this.items.get(i).func_190926_b()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Counts empty slots; 0 means the printer is full.
	 */
	public int freeSlotCount() {
		int freeSlots = 0;
		for (int i = 0; i < items.size(); i++) {
			if (this.items.get(i).func_190926_b()) {
				freeSlots++;
			}
		}
		return freeSlots;
	}
	
	/**
	 * Returns the lowest empty index, or -1 when every slot holds something.
	 */
	public int getFirstFreeSlot() {
		for (int i = 0; i < items.size(); i++) {
			if (this.items.get(i).func_190926_b()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return this.items.get(index);
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		return ItemStackHelper.func_188382_a(this.items, index, count);
	}

	@Override
	public ItemStack func_70304_b(int index) {
		return ItemStackHelper.func_188383_a(this.items, index);
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		this.items.set(index, stack);
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		// Refuses use if this entity was replaced or removed from its position.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
			return false;
		}

		// Squared distance, so 64.0 limits use to players within 8 blocks of the block centre.
		if (player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D,
				(double) this.field_174879_c.func_177952_p() + 0.5D) > 64.0D) {
			return false;
		}
		return true;
	}
}
