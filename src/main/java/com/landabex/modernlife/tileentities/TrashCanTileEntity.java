/*
 * Gives a trash can block eight item slots through IInventory and keeps them in the block's saved
 * NBT. The inventory methods and the list returned by getItems both work on the same stored list.
 * Nothing here sends the items to clients.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.Block;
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

public class TrashCanTileEntity extends TileEntity implements IInventory
{
	public static final TileEntityType<TrashCanTileEntity> TRASH_CAN = TileEntityType.Builder.func_223042_a(TrashCanTileEntity::new, new Block[] {
			CustomBlocks.BLOCK_TRASH_CAN}).func_206865_a(null);
	private static final Logger LOGGER = LogManager.getLogger();
	public static final int TRASH_CAN_CONTAINER_SIZE = 8;
	/**
	 * Always eight slots; slots are set to the empty stack, never removed.
	 */
	private NonNullList<ItemStack> items = NonNullList.func_191197_a(TRASH_CAN_CONTAINER_SIZE, ItemStack.field_190927_a);

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes alter the can's
	 * contents directly.
	 */
	public NonNullList<ItemStack> getItems() {
		return items;
	}

	public TrashCanTileEntity() {
		super(TRASH_CAN);
	}
	
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT tag) {
		super.func_230337_a_(state, tag);
		ItemStackHelper.func_191283_b(tag, this.items);
	}
	
	@Override
	public CompoundNBT func_189515_b(CompoundNBT nbt) {
		super.func_189515_b(nbt);
		ItemStackHelper.func_191282_a(nbt, items);
		return nbt;
	}
	
	@Override
	public void func_174888_l() {
		for (int i = 0; i < this.items.size(); i++) {
			this.items.set(i, ItemStack.field_190927_a);
		}
	}
	
	@Override
	public int func_70302_i_() {
		return TRASH_CAN_CONTAINER_SIZE;
	}
	
	@Override
	public boolean func_191420_l() {
		for (int i = 0; i < this.items.size(); i++) {
			if (!this.items.get(i).func_190926_b()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack func_70301_a(int slot) {
		return this.items.get(slot);
	}

	@Override
	public ItemStack func_70298_a(int slot, int amount) {
		return ItemStackHelper.func_188382_a(items, slot, amount);
	}

	@Override
	public ItemStack func_70304_b(int slot) {
		return ItemStackHelper.func_188383_a(items, slot);
	}

	@Override
	public void func_70299_a(int slot, ItemStack stack) {
		this.items.set(slot, stack);
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		// Usable only while this instance is still the one at its position and the player is
		// within 8 blocks of the centre (squared distance at most 64).
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
	         return false;
	      } else {
	         return player.func_70092_e((double)this.field_174879_c.func_177958_n() + 0.5D, (double)this.field_174879_c.func_177956_o() + 0.5D, (double)this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	      }
	}
}
