/*
 * Keeps a 36-slot inventory for the refrigerator block and slowly turns one kind of item into ice.
 * Every 100 ticks the tick method scans each slot and counts progress per slot in iceCubeProgress.
 * For each slot holding that item it uses getNextIceSlot to find an ice stack with room, or
 * getNextFreeSlot to find an empty slot. All inventory access goes through the shared items list,
 * which the NBT load and save methods read and write.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.NonNullList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RefrigeratorTileEntity extends TileEntity implements IInventory, ITickableTileEntity
{
	public static final TileEntityType<RefrigeratorTileEntity> REFRIGERATOR = TileEntityType.Builder.func_223042_a(RefrigeratorTileEntity::new, CustomBlocks.BLOCK_REFRIGERATOR).func_206865_a(null);
	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * This size fixes the lengths of items and iceCubeProgress and is what func_70302_i_ returns,
	 * so slot loops and progress indices line up.
	 */
	public static final int REFRIGERATOR_CONTAINER_SIZE = 36;
	private int tickCount = 0;
	private NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191197_a(REFRIGERATOR_CONTAINER_SIZE, ItemStack.field_190927_a);
	/**
	 * Holds one counter per slot, indexed like items, and each count stands for one 100-tick
	 * check, so 24 counts match the 2400 ticks noted below; it is not written by the NBT methods.
	 */
	private int[] iceCubeProgress = new int[REFRIGERATOR_CONTAINER_SIZE];
	//about 2400 ticks (or 120 seconds) to make an ice cube if conditions met
	
	public NonNullList<ItemStack> getItems() {
		return this.items;
	}
	
	public RefrigeratorTileEntity() {
		super(REFRIGERATOR);
	}
	
	@Override
    public void func_230337_a_(BlockState state, CompoundNBT nbtTagCompound)
    {
    		super.func_230337_a_(state, nbtTagCompound); // The super call is required to load anything.
    		// Fills the existing items list from the tag in place rather than replacing it.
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
		return REFRIGERATOR_CONTAINER_SIZE;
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
		this.func_70296_d();
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		// Refuses use once the tile at this position is no longer this instance.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
			return false;
		}

		// Measures the player against the block centre, offset 0.5 on each axis, and refuses use
		// beyond 64.
		if (player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D,
				(double) this.field_174879_c.func_177952_p() + 0.5D) > 64.0D) {
			return false;
		}
		return true;
	}

	int getNextFreeSlot() {
		for (int i = 0; i < this.func_70302_i_(); i++) {
			if (this.func_70301_a(i).func_190926_b()) {
				return i;
			}
		}
		
		// A result of -1 means no slot qualified, and func_73660_a checks for it.
		return -1;
	}
	
	int getNextIceSlot() {
		for (int i = 0; i < this.func_70302_i_(); i++) {
			// Only ice stacks below their maximum size qualify, so a new cube can join by raising
			// the count.
			if (this.func_70301_a(i).func_77973_b() == Items.field_221770_cu &&
					this.func_70301_a(i).func_190916_E() < this.func_70301_a(i).func_77976_d()) {//can stack ice, since same item
				return i;
			}
		}
		
		return -1;
	}
	
	@Override
	public void func_73660_a() {
		// Runs only on ticks 0, 100, 200 and so on, so a slot's progress rises at most once per
		// 100 ticks.
		if ((tickCount % 100) == 0) {
			for (int i = 0; i < this.func_70302_i_(); i++) {
				ItemStack itemStack = this.func_70301_a(i);
				if (itemStack.func_77973_b() == Items.field_151131_as) {
					// An ice stack with room is preferred over an empty slot; if neither exists,
					// progress neither rises nor resets.
					int iceSlot = this.getNextIceSlot();
					if (iceSlot != -1) {
						//found spot for ice
						this.iceCubeProgress[i]++;
						// Example: source in slot 3 at progress 23 and ice in slot 7 with count 5
						// gives progress 24, then slot 3 gets the replacement item, slot 7 count
						// 6, and progress 0.
						if (this.iceCubeProgress[i] >= 24) {
							//make ice, notice (tickCount % 100) == 0
							this.func_70299_a(i, new ItemStack(
								    new IItemProvider()
									{
										@Override
										public Item func_199767_j()
										{
											return Items.field_151133_ar;
										}
									}
								)
							);
							// Grows the ice stack directly rather than through func_70299_a.
							this.func_70301_a(iceSlot).func_190917_f(1);
							this.iceCubeProgress[i] = 0;
						}
					} else {
						int free = this.getNextFreeSlot();
						if (free != -1) {
							//found spot for ice
							this.iceCubeProgress[i]++;
							if (this.iceCubeProgress[i] >= 24) {
								//make ice, notice (tickCount % 100) == 0
								this.func_70299_a(i, new ItemStack(
									    new IItemProvider()
										{
											@Override
											public Item func_199767_j()
											{
												return Items.field_151133_ar;
											}
										}
									)
								);
								// With no ice stack to grow, a new single ice stack goes into the
								// free slot found above.
								this.func_70299_a(free, new ItemStack(
									    new IItemProvider()
										{
											@Override
											public Item func_199767_j()
											{
												return Items.field_221770_cu;
											}
										}
									)
								);
								this.iceCubeProgress[i] = 0;
							}
						}
					}
				} else {
					//bucket removed mid-ice-making, reset progress
					this.iceCubeProgress[i] = 0;
				}
			}
		}
		// Incrementing after the check makes tick 0 the first scan.
		tickCount++;
	}
}
