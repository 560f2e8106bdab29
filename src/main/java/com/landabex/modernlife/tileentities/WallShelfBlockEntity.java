package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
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

/**
 * One class serves both single and double shelves. The BlockEntityType given to the constructor
 * picks 3 or 6 slots.
 */
public class WallShelfBlockEntity extends BlockEntity implements Container {

	public static final BlockEntityType<WallShelfBlockEntity> WALL_SHELF = BlockEntityType.Builder.m_155273_(WallShelfBlockEntity::wallShelf,
			CustomBlocks.BLOCK_ACACIA_WALL_SHELF,
			CustomBlocks.BLOCK_BIRCH_WALL_SHELF,
			CustomBlocks.BLOCK_CRIMSON_WALL_SHELF,
			CustomBlocks.BLOCK_DARK_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_JUNGLE_WALL_SHELF,
			CustomBlocks.BLOCK_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_SPRUCE_WALL_SHELF,
			CustomBlocks.BLOCK_WARPED_WALL_SHELF
	).m_58966_(null);
	
	public static final BlockEntityType<WallShelfBlockEntity> DOUBLE_WALL_SHELF = BlockEntityType.Builder.m_155273_(WallShelfBlockEntity::doubleWallShelf,
			CustomBlocks.BLOCK_DOUBLE_ACACIA_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_BIRCH_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_CRIMSON_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_DARK_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_JUNGLE_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_OAK_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_SPRUCE_WALL_SHELF,
			CustomBlocks.BLOCK_DOUBLE_WARPED_WALL_SHELF
	).m_58966_(null);
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public static final int WALL_SHELF_CONTAINER_SIZE = 3;
	public static final int DOUBLE_WALL_SHELF_CONTAINER_SIZE = 6;
	/**
	 * Null until initItems runs. Every container method expects it to be set.
	 */
	private NonNullList<ItemStack> items = null;
	
	public NonNullList<ItemStack> getItems() {
		return items;
	}
	
	public void initItems() {
		// Runs once: later calls keep the existing list and its contents. A null type leaves items
		// null. Any type other than DOUBLE_WALL_SHELF gets 3 slots.
		if (items == null) {
			BlockEntityType t = this.m_58903_();
			if (t != null) {
				if (t == DOUBLE_WALL_SHELF) {
					LOGGER.debug("init with size = " + DOUBLE_WALL_SHELF_CONTAINER_SIZE);
					items = NonNullList.<ItemStack>m_122780_(DOUBLE_WALL_SHELF_CONTAINER_SIZE, ItemStack.f_41583_);
				}
				else {
					LOGGER.debug("init with size = " + WALL_SHELF_CONTAINER_SIZE);
					items = NonNullList.<ItemStack>m_122780_(WALL_SHELF_CONTAINER_SIZE, ItemStack.f_41583_);
				}
			}
		}
	}
	
	public boolean isFull() {
	  int occupiedSlots = 0;
    for (int i=0; i<items.size(); i++) {
      if (!items.get(i).m_41619_()) {
        occupiedSlots += 1;
      }
    }
    if (occupiedSlots == items.size()) {
      return true;
    }
    return false;
	}
	
	public int getNextFreeSlot() {
    for (int i=0; i<items.size(); i++) {
      if (items.get(i).m_41619_()) {
        return i;
      }
    }
    return -1;
  }
	
	public int getNextOccupiedSlot() {
    for (int i=0; i<items.size(); i++) {
      if (!items.get(i).m_41619_()) {
        return i;
      }
    }
    return -1;
  }
	
	/**
	 * When every slot is taken, the stack is ignored without notice.
	 */
	public void placeItem(ItemStack itemStack) {
	  int slot = getNextFreeSlot();
	  if (slot != -1) {
	    this.m_6836_(slot, itemStack.m_41777_());
	  }
	}
	
	public WallShelfBlockEntity(boolean isDoubleShelf, BlockPos pos, BlockState state) {
		super(isDoubleShelf ? DOUBLE_WALL_SHELF : WALL_SHELF, pos, state);
		
		//the slot count depends on the type, which is only known after the super constructor
		initItems();
	}
	
	public static WallShelfBlockEntity wallShelf(BlockPos pos, BlockState state) {
	  return new WallShelfBlockEntity(false, pos, state);
	}
	public static WallShelfBlockEntity doubleWallShelf(BlockPos pos, BlockState state) {
    return new WallShelfBlockEntity(true, pos, state);
  }	
	
	@Override
	public CompoundTag m_5995_() {
		final CompoundTag nbt = super.m_5995_();
		ContainerHelper.m_18973_(nbt, this.items);
		return nbt;
	}
	
	@Override
	public void handleUpdateTag(final CompoundTag tag) {
		// Reading into a null list would fail, so initItems runs first. It is a no-op once the
		// constructor has sized the list.
		this.initItems();
		ContainerHelper.m_18980_(tag, this.items);
		super.handleUpdateTag(tag);
	}
	
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}
	
	@Override
	public void onDataPacket(final Connection conn, final ClientboundBlockEntityDataPacket pkt) {
		final CompoundTag tag = pkt.m_131708_();
		if (tag != null) {
		  // Same guard as in handleUpdateTag, before the list is cleared and refilled from the
		  // packet tag.
		  this.initItems();
			items.clear();
			ContainerHelper.m_18980_(tag, items);
		}
	}
	
	@Override
	public void m_142466_(final CompoundTag compound) {
		super.m_142466_(compound);
		// The slot count comes from the type, not the tag, so the list is sized before the saved
		// stacks are read into it.
		this.initItems();
		ContainerHelper.m_18980_(compound, this.items);
	}

	
	protected void m_183515_(final CompoundTag compound) {
		// Only the stacks are written. The slot count is not stored, since the type restores it on
		// load.
		ContainerHelper.m_18973_(compound, this.items);
	}

	@Override
	public void m_6211_() {
		for (int i=0; i<items.size(); ++i) {
			this.items.set(i, ItemStack.f_41583_);
		}
	}

	@Override
	public int m_6643_() {
		// 3 or 6, depending on the type chosen at construction.
		return items.size();
	}

	@Override
	public boolean m_7983_() {
		for (int i=0; i<items.size(); ++i) {
			if (!items.get(i).m_41619_()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack m_8020_(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		return ContainerHelper.m_18969_(items, slot, amount);
	}

	@Override
	public ItemStack m_8016_(int index) {
		return ContainerHelper.m_18966_(items, index);
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	@Override
	public boolean m_6542_(Player playerEntity) {
		if (this.f_58857_.m_7702_(this.f_58858_) != this) {
			return false;
		}
		return playerEntity.m_20275_(((double) this.f_58858_.m_123341_()) + 0.5D, ((double) this.f_58858_.m_123342_()) + 0.5D, ((double) this.f_58858_.m_123343_()) + 0.5D) <= 64.0D;
	}

  @Override
  public Packet m_183216_()
  {
      return this.getUpdatePacket();
  }
}
