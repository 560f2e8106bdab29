/*
 * Holds up to eight items on a stove block and runs one cook timer per slot on the server each
 * tick. When a slot's timer completes, the cooked result is dropped beside the stove. cookItem
 * fills the first empty slot and sets that slot's target time. The tick loop then moves each
 * slot's progress forward or back depending on the block's OPEN_DOOR property. Clients receive
 * only the item stacks, through the update tag and data packet, while progress and target times
 * live only in the saved NBT; on the client the tick just drives tickCounter.
 */
package com.landabex.modernlife.tileentities;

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

public class StoveTileEntity extends TileEntity implements ITickableTileEntity, IInventory
{
	/**
	 * Type bound to the single stove block; the constructor hands it to the superclass, so every
	 * instance reports this type.
	 */
	public static final TileEntityType<StoveTileEntity> STOVE = TileEntityType.Builder.func_223042_a(StoveTileEntity::new, new Block[] {
			CustomBlocks.BLOCK_STOVE}).func_206865_a(null);
	private static final Logger LOGGER = LogManager.getLogger();

	public static final int STOVE_CONTAINER_SIZE = 8;
	
	private NonNullList<ItemStack> stoveStack = NonNullList.func_191197_a(STOVE_CONTAINER_SIZE, ItemStack.field_190927_a);
	/**
	 * Indexed in step with stoveStack: cookProgress counts ticks cooked and cookTime is the
	 * target, where a cookTime of 0 marks a slot that is not cooking.
	 */
	private int[] cookProgress = new int[STOVE_CONTAINER_SIZE];
	private int[] cookTime = new int[STOVE_CONTAINER_SIZE];
	/**
	 * Client-side counter, zeroed while the stove is empty and incremented each tick while the
	 * door is closed; nothing in this class reads it.
	 */
	public int tickCounter = 0;
	
	/**
	 * Only the stacks go into the chunk update tag, so the client never learns cook progress or
	 * target times.
	 */
	public CompoundNBT func_189517_E_() {
		CompoundNBT nbt = super.func_189517_E_();
		ItemStackHelper.func_191282_a(nbt, this.stoveStack);
		return nbt;
	}
	
	/**
	 * Unlike onDataPacket, the list is not cleared first, so a slot the tag does not list keeps
	 * its previous stack.
	 */
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		ItemStackHelper.func_191283_b(tag, this.stoveStack);
		super.handleUpdateTag(state, tag);
	}
	
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT tag) {
		super.func_230337_a_(state, tag);
		ItemStackHelper.func_191283_b(tag, this.stoveStack);
		
		// Both timer arrays are optional, and at most the shorter length is copied: a saved array
		// of 6 fills slots 0 to 5 and leaves 6 and 7 as they were, while a longer array is cut to
		// 8.
		if (tag.func_74764_b("CookProgress")) {
			int[] data = tag.func_74759_k("CookProgress");
			System.arraycopy(data, 0, this.cookProgress, 0, Math.min(this.cookProgress.length, data.length));
		}
		if (tag.func_74764_b("CookTime")) {
			int[] data = tag.func_74759_k("CookTime");
			System.arraycopy(data, 0, this.cookTime, 0, Math.min(this.cookTime.length, data.length));
		}
	}
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		// The packet carries the stacks only; timers stay on the server.
		CompoundNBT nbtTag = new CompoundNBT();
		ItemStackHelper.func_191282_a(nbtTag, stoveStack);
		return new SUpdateTileEntityPacket(func_174877_v(), -1, nbtTag);
	}
	
	@Override
	public void onDataPacket(final NetworkManager net, final SUpdateTileEntityPacket pkt) {
		final CompoundNBT tag = pkt.func_148857_g();
		// Clearing first means a slot missing from the packet ends up empty instead of keeping a
		// stale stack.
		this.stoveStack.clear();
		ItemStackHelper.func_191283_b(tag, this.stoveStack);
	}
	
	@Override
	public CompoundNBT func_189515_b(CompoundNBT nbt) {
		super.func_189515_b(nbt);
		ItemStackHelper.func_191282_a(nbt, stoveStack);
		// Saved under the same keys that func_230337_a_ checks for when loading.
		nbt.func_74783_a("CookProgress", this.cookProgress);
		nbt.func_74783_a("CookTime", this.cookTime);
		return nbt;
	}
	
	/**
	 * Counts non-empty slots and is true only when all eight hold a stack.
	 */
	public boolean isFull() {
		int count = 0;
		for (int i = 0; i < this.stoveStack.size(); ++i) {
			if (!this.stoveStack.get(i).func_190926_b()) {
				++count;
			}
		}
		
		return count == this.stoveStack.size();
	}
	
	public int getNextFreeSlot() {
		for (int i = 0; i < this.stoveStack.size(); ++i) {
			if (this.stoveStack.get(i).func_190926_b()) {
				return i;
			}
		}
		// -1 means every slot is occupied; cookItem tests for it before writing.
		return -1;
	}
	
	public int getNextOccupiedSlot() {
		for (int i = 0; i < this.stoveStack.size(); ++i) {
			if (!this.stoveStack.get(i).func_190926_b()) {
				return i;
			}
		}
		// -1 means every slot is empty.
		return -1;
	}
	
	@Override
	public void func_174888_l() {
		for (int i = 0; i < this.stoveStack.size(); i++) {
			this.stoveStack.set(i, ItemStack.field_190927_a);
		}
	}
	
	@Override
	public int func_70302_i_() {
		return STOVE_CONTAINER_SIZE;
	}
	
	@Override
	public boolean func_191420_l() {
		for (int i = 0; i < this.stoveStack.size(); i++) {
			if (!this.stoveStack.get(i).func_190926_b()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack func_70301_a(int slot) {
		return this.stoveStack.get(slot);
	}

	@Override
	public ItemStack func_70298_a(int slot, int amount) {
		return ItemStackHelper.func_188382_a(this.stoveStack, slot, amount);
	}

	@Override
	public ItemStack func_70304_b(int slot) {
		return ItemStackHelper.func_188383_a(this.stoveStack, slot);
	}

	@Override
	public void func_70299_a(int slot, ItemStack stack) {
		this.stoveStack.set(slot, stack);
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		// Usable only while this instance is still the one stored at its position and the player
		// is within 8 blocks of the block centre, since the squared distance is compared with 64.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
	         return false;
	      } else {
	         return player.func_70092_e((double)this.field_174879_c.func_177958_n() + 0.5D, (double)this.field_174879_c.func_177956_o() + 0.5D, (double)this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	      }
	}
	
	public StoveTileEntity() {
		super(STOVE);
	}
	
	/**
	 * Stores a copy, so later changes to the caller's stack do not reach the stove; on a full
	 * stove nothing happens. Progress restarts at 0 and cookTime is the number of closed-door
	 * ticks needed.
	 */
	public void cookItem(ItemStack itemStack, int cookTime) {
		int freeSlot = this.getNextFreeSlot();
		if (freeSlot != -1) {
			this.cookProgress[freeSlot] = 0;
			this.cookTime[freeSlot] = cookTime;
			this.func_70299_a(freeSlot, itemStack.func_77946_l());
		}
	}
	
	@Override
	public void func_73660_a() {
		// Cooking only advances on the server world; the client branch further down only drives
		// tickCounter.
		if (!this.field_145850_b.field_72995_K) {
			if (!this.func_191420_l()) {
				for (int i = 0; i < STOVE_CONTAINER_SIZE; ++i) {
					// Slots with cookTime 0 are idle or already finished and are skipped.
					if (this.cookTime[i] > 0) {
						// With the door open, progress counts down and stops at 0, so opening the
						// door undoes cooking tick by tick instead of pausing it.
						if (this.func_195044_w().func_177229_b(StoveBlock.OPEN_DOOR)) {
							this.cookProgress[i]--;
							if (this.cookProgress[i] < 0) {
								this.cookProgress[i] = 0;
							}
						} else {
							++this.cookProgress[i];
							// Example: cookTime 100 finishes on the 100th net closed-door tick,
							// when progress reaches 100; zeroing cookTime keeps the slot from
							// being processed again.
							if (this.cookProgress[i] >= this.cookTime[i]) {
								this.cookTime[i] = 0;
								
								ItemStack toCook = this.func_70301_a(i);
								IInventory inventory = new Inventory(new ItemStack[]{toCook});
								// Looks up a recipe of this type that matches the single stack;
								// with no match the uncooked item is dropped unchanged.
								ItemStack cookedStack = this.field_145850_b.func_199532_z().func_215371_a(IRecipeType.field_222153_e, inventory, this.field_145850_b).map((campfireRecipe) -> {
							         return campfireRecipe.func_77572_b(inventory);
							    }).orElse(toCook);
							
								BlockPos pos = this.func_174877_v();
								double xMod = 0;
								double zMod = 0;
								double dropDistance = 0.6;
								
								// Shifts the drop 0.6 blocks from the centre against the facing
								// direction, so facing NORTH adds 0.6 to z and facing EAST
								// subtracts 0.6 from x; any other value leaves the drop centred.
								Direction stoveFacing = this.func_195044_w().func_177229_b(StoveBlock.field_185512_D);
								if (stoveFacing == Direction.NORTH) {
									zMod = zMod + dropDistance;
								}
								else if (stoveFacing == Direction.EAST) {
									xMod = xMod - dropDistance;
								}
								else if (stoveFacing == Direction.WEST) {
									xMod = xMod + dropDistance;
								}
								else if (stoveFacing == Direction.SOUTH) {
									zMod = zMod - dropDistance;
								}
								
								InventoryHelper.func_180173_a(this.field_145850_b, (double)pos.func_177958_n() + 0.5 + xMod, (double)pos.func_177956_o()
												+ 0.5, (double)pos.func_177952_p() + 0.5 + zMod, cookedStack);
								// The slot is emptied after the drop, so the finished item leaves
								// the stove and stops counting as occupied.
								this.func_70299_a(i, ItemStack.field_190927_a);
								BlockState oldState = this.func_195044_w();
								BlockState newState = oldState;
								// Once the last item is out the door is set open; oldState keeps
								// the earlier state for the notification below.
								if (this.func_191420_l()) {
									newState = oldState.func_206870_a(StoveBlock.OPEN_DOOR, true);
									func_145831_w().func_175656_a(pos, newState);
								}
								
								//need to call this onDataPacket will not do anything without it
								((ServerWorld)this.func_145831_w()).func_184138_a(pos, oldState, newState, 2); 
							}
						}
					}
				}
			}
		}
		
		// Client side: the counter resets while the stove is empty and grows only while the door
		// is shut.
		if (this.field_145850_b.field_72995_K) {
			if (this.func_191420_l()) {
				this.tickCounter = 0;
			}
			else if (!this.func_195044_w().func_177229_b(StoveBlock.OPEN_DOOR)) {
					this.tickCounter++;
			}
		}
	}
}
