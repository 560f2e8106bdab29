/*
 * Stores items for wall shelf blocks: three slots for single shelves and six for double ones. The
 * size is chosen from the tile entity type the instance was built with. The list starts out null
 * and initItems creates it when the world and position are set, when saved data loads and when
 * client updates arrive. Until then getItems returns null and the slot methods cannot be used.
 * placeItem copies a stack into the first empty slot, and the stacks reach clients through the
 * update tag and data packet.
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
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WallShelfTileEntity extends TileEntity implements IInventory
{
	/**
	 * One class serves both types; the factory method each type uses decides which type an
	 * instance gets, and so its slot count.
	 */
	public static final TileEntityType<WallShelfTileEntity> WALL_SHELF = TileEntityType.Builder.func_223042_a(WallShelfTileEntity::wallShelf, new Block[] {
			CustomBlocks.BLOCK_ACACIA_WALL_SHELF,
			CustomBlocks.BLOCK_BIRCH_WALL_SHELF,
			CustomBlocks.BLOCK_CRIMSON_WALL_SHELF,
			CustomBlocks.BLOCK_DARK_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_JUNGLE_WALL_SHELF,
			CustomBlocks.BLOCK_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_SPRUCE_WALL_SHELF,
			CustomBlocks.BLOCK_WARPED_WALL_SHELF
	}).func_206865_a(null);
	
	public static final TileEntityType<WallShelfTileEntity> DOUBLE_WALL_SHELF = TileEntityType.Builder.func_223042_a(WallShelfTileEntity::doubleWallShelf, new Block[] {
			CustomBlocks.BLOCK_DOUBLE_ACACIA_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_BIRCH_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_CRIMSON_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_DARK_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_JUNGLE_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_SPRUCE_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_WARPED_WALL_SHELF
	}).func_206865_a(null);
	
	private static final Logger LOGGER = LogManager.getLogger();
	public static final int WALL_SHELF_CONTAINER_SIZE = 3;
	public static final int DOUBLE_WALL_SHELF_CONTAINER_SIZE = 6;
	/**
	 * Stays null until initItems runs; the slot methods read it without any null check.
	 */
	private NonNullList<ItemStack> items = null;

	public NonNullList<ItemStack> getItems() {
		return items;
	}
	
	/**
	 * Does nothing once the list exists, so repeated calls keep the current items. A
	 * DOUBLE_WALL_SHELF type gives 6 slots and any other non-null type gives 3; with a null type
	 * the list stays null.
	 */
	public void initItems() {
		if (this.items == null) {
			TileEntityType type = this.func_200662_C();
			
			if (type != null) {
				if (type == DOUBLE_WALL_SHELF) {
					LOGGER.debug("init with size = 6");
					this.items = NonNullList.func_191197_a(DOUBLE_WALL_SHELF_CONTAINER_SIZE, ItemStack.field_190927_a);
				}
				else {
					LOGGER.debug("init with size = 3");
					this.items = NonNullList.func_191197_a(WALL_SHELF_CONTAINER_SIZE, ItemStack.field_190927_a);
				}
			}
		}
	}
	
	/**
	 * True only when every slot holds a stack, so 3 for a single shelf and 6 for a double.
	 */
	public boolean isFull() {
		int count = 0;
		for (int i = 0; i < this.items.size(); ++i) {
			if (!this.items.get(i).func_190926_b()) {
				++count;
			}
		}
		
		return count == this.items.size();
	}
	
	public int getNextFreeSlot() {
		for (int i = 0; i < this.items.size(); ++i) {
			if (this.items.get(i).func_190926_b()) {
				return i;
			}
		}
		return -1;
	}
	
	public int getNextOccupiedSlot() {
		for (int i = 0; i < this.items.size(); ++i) {
			if (!this.items.get(i).func_190926_b()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Stores a copy in the first empty slot; on a full shelf the call is ignored and the caller's
	 * stack is left as is.
	 */
	public void placeItem(ItemStack itemStack) {
		int freeSlot = this.getNextFreeSlot();
		if (freeSlot != -1) {
			this.func_70299_a(freeSlot, itemStack.func_77946_l());
		}
	}
	
	@Override
	public void func_226984_a_(World world, BlockPos pos) {
		super.func_226984_a_(world, pos);
		this.initItems();
	}
	
	/**
	 * The type chosen here is what initItems later reads back to size the list.
	 */
	public WallShelfTileEntity(boolean doubleShelf) {
		super(doubleShelf ? DOUBLE_WALL_SHELF : WALL_SHELF);
	}
	
	public static WallShelfTileEntity wallShelf() {
		return new WallShelfTileEntity(false);
	}
	
	public static WallShelfTileEntity doubleWallShelf() {
		return new WallShelfTileEntity(true);
	}
	
	@Override
	public CompoundNBT func_189517_E_() {
		CompoundNBT nbt = super.func_189517_E_();
		ItemStackHelper.func_191282_a(nbt, this.items);
		return nbt;
	}
	
	@Override
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		// The client-side instance may not have its list yet when the tag arrives, so it is
		// created before reading.
		this.initItems();
		ItemStackHelper.func_191283_b(tag, this.items);
		super.handleUpdateTag(state, tag);
	}
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		CompoundNBT nbtTag = new CompoundNBT();
		ItemStackHelper.func_191282_a(nbtTag, items);
		return new SUpdateTileEntityPacket(func_174877_v(), -1, nbtTag);
	}
	
	@Override
	public void onDataPacket(final NetworkManager net, final SUpdateTileEntityPacket pkt) {
		final CompoundNBT tag = pkt.func_148857_g();
		this.initItems();
		// Clearing first means a slot missing from the packet becomes empty instead of keeping a
		// stale stack.
		this.items.clear();
		ItemStackHelper.func_191283_b(tag, this.items);
	}
	
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT tag) {
		super.func_230337_a_(state, tag);
		// Loading reads into the list, so it is created here too in case it is still null.
		this.initItems();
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
		// The count follows the list actually created, 3 or 6, unlike the fixed sizes of the stove
		// and trash can.
		return this.items.size();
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
		// Same reach rule as the other containers: the same instance at its position and within 8
		// blocks of the centre.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
	         return false;
	      } else {
	         return player.func_70092_e((double)this.field_174879_c.func_177958_n() + 0.5D, (double)this.field_174879_c.func_177956_o() + 0.5D, (double)this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	      }
	}
}
