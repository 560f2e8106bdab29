/*
 * Runs a one-slot microwave that cooks its item over time and ejects the result. On the server
 * each tick advances cook progress while the door property is closed and winds it back while open;
 * on reaching the cook time it looks up a campfire recipe, drops the result beside the block,
 * empties the slot and opens the door. Progress and cook time are saved with the item, but the
 * update tag and packet carry only the item. Cooking starts through cookItem.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.MicrowaveBlock;
import com.landabex.modernlife.blocks.StoveBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MicrowaveTileEntity extends TileEntity implements ITickableTileEntity, IInventory {

	public static final TileEntityType<MicrowaveTileEntity> MICROWAVE = TileEntityType.Builder.<MicrowaveTileEntity>func_223042_a(MicrowaveTileEntity::new, new Block[] {
			CustomBlocks.BLOCK_MICROWAVE
	}).func_206865_a(null);

	private static final Logger LOGGER = LogManager.getLogger();

	public static final int MICROWAVE_CONTAINER_SIZE = 1;
	
	private NonNullList<ItemStack> microwaveStack = NonNullList.<ItemStack>func_191197_a(MICROWAVE_CONTAINER_SIZE, ItemStack.field_190927_a);
	/**
	 * Ticks of closed-door cooking so far, clamped at 0 from below.
	 */
	private int cookProgress = 0;
	/**
	 * Ticks needed to finish; 0 means nothing is cooking, which the server tick checks before
	 * doing anything.
	 */
	private int cookTime = 0;
	/**
	 * Used on the client only: zeroed while the slot is empty and counted up each tick the door is
	 * closed; it is not saved or sent.
	 */
	public int tickCounter = 0;
	
	@Override
	public CompoundNBT func_189517_E_() {
		CompoundNBT nbt = super.func_189517_E_();
		ItemStackHelper.func_191282_a(nbt, microwaveStack);
		return nbt;
	}

	@Override
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		ItemStackHelper.func_191283_b(tag, microwaveStack);
		this.func_70301_a(0);
		super.handleUpdateTag(state, tag);
	}
	
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT compound) {
		super.func_230337_a_(state, compound);
		ItemStackHelper.func_191283_b(compound, microwaveStack);
		// Missing keys leave the current values in place instead of reading them as 0.
		if (compound.func_74764_b("CookProgress")) {
			this.cookProgress = compound.func_74762_e("CookProgress");	 
		}
		if (compound.func_74764_b("CookTime")) {
			this.cookTime = compound.func_74762_e("CookTime");
		}
	}
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		CompoundNBT nbtTag = new CompoundNBT();
        ItemStackHelper.func_191282_a(nbtTag, microwaveStack);
		return new SUpdateTileEntityPacket(func_174877_v(), -1, nbtTag);
	}
	
	@Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
		CompoundNBT tag = pkt.func_148857_g();
		microwaveStack.clear();
		ItemStackHelper.func_191283_b(tag, microwaveStack);
	}
	
	@Override
	public CompoundNBT func_189515_b(CompoundNBT compound) {
		super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, microwaveStack);
        compound.func_74768_a("CookProgress", cookProgress);
        compound.func_74768_a("CookTime", cookTime);
        return compound;
	}

	@Override
	public void func_174888_l() {
		this.microwaveStack.set(0, ItemStack.field_190927_a);
	}

	@Override
	public int func_70302_i_() {
		return MICROWAVE_CONTAINER_SIZE;
	}

	@Override
	public boolean func_191420_l() {
		return this.microwaveStack.get(0).func_190926_b();
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return this.microwaveStack.get(index);
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		return ItemStackHelper.func_188382_a(this.microwaveStack, index, count);
	}

	@Override
	public ItemStack func_70304_b(int index) {
		return ItemStackHelper.func_188383_a(this.microwaveStack, index);
	}

	@Override
	public void func_70299_a(int index, ItemStack item) {
		this.microwaveStack.set(index, item);
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
			return false;
		}
		return player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D,
				(double) this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}

	public MicrowaveTileEntity() {
		super(MICROWAVE);
	}
	
	/**
	 * Stores a copy so later changes to the caller's stack don't reach the slot; progress restarts
	 * at 0 even if an item was already cooking.
	 */
	public void cookItem(ItemStack itemStack, int cookTime) {
		this.cookProgress = 0;
		this.cookTime = cookTime;
		this.func_70299_a(0, itemStack.func_77946_l());
	}
	
	@Override
	public void func_73660_a() {
		// The world flag is true on the client, so this block runs only on the server, and only
		// while an item is in and a cook time is set.
		if (!this.field_145850_b.field_72995_K && !this.func_191420_l() && this.cookTime > 0) {
			if ((Boolean)this.func_195044_w().func_177229_b(MicrowaveBlock.OPEN_DOOR)) {
				// With the door open, progress drains one per tick: a cook at progress 50 left
				// open for 30 ticks drops to 20.
				--this.cookProgress;
				if (this.cookProgress < 0) {
					this.cookProgress = 0;
				}
			}
			else {
				++this.cookProgress;
				if (this.cookProgress >= this.cookTime) {
					// Zeroing cookTime stops the server branch on later ticks.
					this.cookTime = 0;
					
					// Use the campfire recipe result, or drop the item unchanged if there is none
					ItemStack toCook = this.func_70301_a(0); 
						
					RecipeManager recipeManager = field_145850_b.func_199532_z();
				    IInventory cookInventory = new Inventory(toCook);
				    // Falls back to the uncooked stack itself when no campfire recipe matches the
				    // one-slot inventory.
				    ItemStack cookedStack = recipeManager.func_215371_a(IRecipeType.field_222153_e, cookInventory, field_145850_b)
				        .map(recipe -> recipe.func_77572_b(cookInventory))
				        .orElse(toCook);
				        
					BlockPos pos = this.func_174877_v();
					
					double xMod = 0, zMod = 0;
					double dropDistance = 0.6;
					// Each horizontal facing moves the drop 0.6 along one axis from the centre; at
					// (10, 64, 20) facing north the item lands at (10.5, 64.5, 21.1).
					Direction microwaveFacing = this.func_195044_w().func_177229_b(StoveBlock.field_185512_D);
					if (microwaveFacing == Direction.NORTH) {
						zMod += dropDistance;
					}
					else if (microwaveFacing == Direction.EAST) {
						xMod -= dropDistance;
					}
					else if (microwaveFacing == Direction.WEST) {
						xMod += dropDistance;
					}
					else if (microwaveFacing == Direction.SOUTH) {
						zMod -= dropDistance;
					}
					InventoryHelper.func_180173_a(this.field_145850_b, (double)pos.func_177958_n() + 0.5d + xMod, (double)pos.func_177956_o() + 0.5D, (double)pos.func_177952_p() + 0.5d + zMod,
							cookedStack);
					// Emptied after the drop so the result is not left in the slot as well.
					this.func_70299_a(0, ItemStack.field_190927_a);
					
					BlockState oldState = this.func_195044_w();
					BlockState newState = oldState.func_206870_a(MicrowaveBlock.OPEN_DOOR, true);
					// Opening the door stores the new state and notifies clients with flag 2; the
					// cast holds because this branch only runs on the server.
					this.func_145831_w().func_175656_a(pos, newState);
					((ServerWorld) this.func_145831_w()).func_184138_a(pos, oldState, newState, 2);
				}
			}
		}
		
		if (this.field_145850_b.field_72995_K) {
			if (this.func_191420_l()) {
				this.tickCounter = 0;
			}
			else if ((Boolean) this.func_195044_w().func_177229_b(MicrowaveBlock.OPEN_DOOR) == false) {
				++this.tickCounter;
			}
		}
	}
}
