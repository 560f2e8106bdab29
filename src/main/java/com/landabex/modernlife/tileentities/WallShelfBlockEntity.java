/*
 * Backs two shelf block entity types, a single shelf with three slots and a double shelf with six,
 * using one class. The slot count is chosen in initItems from the type, which is known only after
 * the superclass constructor runs. Every load and sync path calls initItems before touching the
 * list. placeItem fills the first free slot, and the update tag and data packet carry the items to
 * clients so shelf contents can be shown there.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WallShelfBlockEntity extends BlockEntity implements Container {

	/**
	 * Single shelf type shared by the eight wood variants; the static factory fixes isDoubleShelf
	 * as false.
	 */
	public static final BlockEntityType<WallShelfBlockEntity> WALL_SHELF = BlockEntityType.Builder.of(WallShelfBlockEntity::wallShelf,
			CustomBlocks.BLOCK_ACACIA_WALL_SHELF.get(),
			CustomBlocks.BLOCK_BIRCH_WALL_SHELF.get(),
			CustomBlocks.BLOCK_CRIMSON_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DARK_OAK_WALL_SHELF.get(),
			CustomBlocks.BLOCK_JUNGLE_WALL_SHELF.get(),
			CustomBlocks.BLOCK_OAK_WALL_SHELF.get(),
			CustomBlocks.BLOCK_SPRUCE_WALL_SHELF.get(),
			CustomBlocks.BLOCK_WARPED_WALL_SHELF.get()
	).build(null);
	
	/**
	 * Double shelf type for the eight double variants; its factory passes isDoubleShelf as true.
	 */
	public static final BlockEntityType<WallShelfBlockEntity> DOUBLE_WALL_SHELF = BlockEntityType.Builder.of(WallShelfBlockEntity::doubleWallShelf,
			CustomBlocks.BLOCK_DOUBLE_ACACIA_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DOUBLE_BIRCH_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DOUBLE_CRIMSON_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DOUBLE_DARK_OAK_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DOUBLE_JUNGLE_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DOUBLE_OAK_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DOUBLE_SPRUCE_WALL_SHELF.get(),
			CustomBlocks.BLOCK_DOUBLE_WARPED_WALL_SHELF.get()
	).build(null);
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public static final int WALL_SHELF_CONTAINER_SIZE = 3;
	public static final int DOUBLE_WALL_SHELF_CONTAINER_SIZE = 6;
	/**
	 * Null until initItems runs; the constructor calls it, so later methods can use the list
	 * directly.
	 */
	private NonNullList<ItemStack> items = null;
	
	public NonNullList<ItemStack> getItems() {
		return items;
	}
	
	/**
	 * Does nothing once the list exists, so repeated calls from the load and sync paths keep the
	 * current contents. Any type other than DOUBLE_WALL_SHELF gets three slots.
	 */
	public void initItems() {
		if (items == null) {
			BlockEntityType t = this.getType();
			if (t != null) {
				if (t == DOUBLE_WALL_SHELF) {
					LOGGER.debug("init with size = " + DOUBLE_WALL_SHELF_CONTAINER_SIZE);
					items = NonNullList.<ItemStack>withSize(DOUBLE_WALL_SHELF_CONTAINER_SIZE, ItemStack.EMPTY);
				}
				else {
					LOGGER.debug("init with size = " + WALL_SHELF_CONTAINER_SIZE);
					items = NonNullList.<ItemStack>withSize(WALL_SHELF_CONTAINER_SIZE, ItemStack.EMPTY);
				}
			}
		}
	}
	
	/**
	 * Example: a double shelf with 5 items gives false; at 6 it gives true.
	 */
	public boolean isFull() {
	  int occupiedSlots = 0;
    for (int i=0; i<items.size(); i++) {
      if (!items.get(i).isEmpty()) {
        occupiedSlots += 1;
      }
    }
    if (occupiedSlots == items.size()) {
      return true;
    }
    return false;
	}
	
	/**
	 * Returns the lowest empty index, or -1 when every slot is taken.
	 */
	public int getNextFreeSlot() {
    for (int i=0; i<items.size(); i++) {
      if (items.get(i).isEmpty()) {
        return i;
      }
    }
    return -1;
  }
	
	/**
	 * Returns the lowest occupied index, or -1 when the shelf is empty.
	 */
	public int getNextOccupiedSlot() {
    for (int i=0; i<items.size(); i++) {
      if (!items.get(i).isEmpty()) {
        return i;
      }
    }
    return -1;
  }
	
	/**
	 * Stores a copy in the first free slot; on a full shelf it does nothing.
	 */
	public void placeItem(ItemStack itemStack) {
	  int slot = getNextFreeSlot();
	  if (slot != -1) {
	    this.setItem(slot, itemStack.copy());
	  }
	}
	
	/**
	 * isDoubleShelf only selects which registered type is passed to the superclass.
	 */
	public WallShelfBlockEntity(boolean isDoubleShelf, BlockPos pos, BlockState state) {
		super(isDoubleShelf ? DOUBLE_WALL_SHELF : WALL_SHELF, pos, state);
		
		//the slot count depends on the type, which is only known after the super constructor
		initItems();
	}
	
	/**
	 * Factories matching the (pos, state) constructor shape Builder.of expects, one for each type.
	 */
	public static WallShelfBlockEntity wallShelf(BlockPos pos, BlockState state) {
	  return new WallShelfBlockEntity(false, pos, state);
	}
	public static WallShelfBlockEntity doubleWallShelf(BlockPos pos, BlockState state) {
    return new WallShelfBlockEntity(true, pos, state);
  }	
	
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		final CompoundTag nbt = super.getUpdateTag(registries);
		// Writes only the item list for clients.
		ContainerHelper.saveAllItems(nbt, this.items, registries);
		return nbt;
	}
	
	@Override
	public void handleUpdateTag(final CompoundTag tag, HolderLookup.Provider registries) {
		// initItems runs first so the list exists, sized by type, before items are read into it.
		this.initItems();
		ContainerHelper.loadAllItems(tag, this.items, registries);
		super.handleUpdateTag(tag, registries);
	}
	
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
	
	@Override
	public void onDataPacket(final Connection conn, final ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
		final CompoundTag tag = pkt.getTag();
		if (tag != null) {
		  this.initItems();
			// The list is cleared first because the saved list omits empty slots, so a slot
			// emptied on the server would otherwise keep its old item here.
			items.clear();
			ContainerHelper.loadAllItems(tag, items, registries);
		}
	}
	
	@Override
	protected void loadAdditional(final CompoundTag compound, HolderLookup.Provider registries) {
		super.loadAdditional(compound, registries);
		// The list is sized before loading; slots in the tag beyond the list's size do not fit.
		this.initItems();
		ContainerHelper.loadAllItems(compound, this.items, registries);
	}

	
	protected void saveAdditional(final CompoundTag compound, HolderLookup.Provider registries) {
		// Only the item list is saved.
		ContainerHelper.saveAllItems(compound, this.items, registries);
	}

	@Override
	public void clearContent() {
		for (int i=0; i<items.size(); ++i) {
			this.items.set(i, ItemStack.EMPTY);
		}
	}

	@Override
	public int getContainerSize() {
		// Follows the list, so it gives 3 or 6 depending on the type.
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		for (int i=0; i<items.size(); ++i) {
			if (!items.get(i).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(items, slot, amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int index) {
		return ContainerHelper.takeItem(items, index);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// Stores the stack as given, without calling setChanged.
		items.set(slot, stack);
	}

	@Override
	public boolean stillValid(Player playerEntity) {
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		}
		// 64.0 is a squared distance, so the player must be within 8 blocks of the block centre.
		return playerEntity.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
	}
}
