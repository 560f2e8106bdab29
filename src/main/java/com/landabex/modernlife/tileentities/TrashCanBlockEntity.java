/*
 * Stores up to eight stacks and, on the server, empties the last slot once all eight are filled.
 * Each tick checks the slots in order and stops at the first empty one, so the trash slot is
 * cleared only when none are empty. The item list is the only saved state, and getItems hands out
 * that same list for direct use.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Eight-slot store whose last slot is the trash slot. It has no sync tag, so only saving and
 * loading carry its contents.
 */
public class TrashCanBlockEntity extends BlockEntity implements Container {

  public static final BlockEntityType<TrashCanBlockEntity> TRASH_CAN = BlockEntityType.Builder.of(TrashCanBlockEntity::new, CustomBlocks.BLOCK_TRASH_CAN.get()).build(null);
  private static final Logger LOGGER = LogManager.getLogger();
  
  public static final int TRASH_CAN_CONTAINER_SIZE = 8;
  /**
   * Index 7, the last slot.
   */
  public static final int TRASH_SLOT = TRASH_CAN_CONTAINER_SIZE - 1;
  private NonNullList<ItemStack> items = NonNullList.<ItemStack>withSize(TRASH_CAN_CONTAINER_SIZE, ItemStack.EMPTY);
  
  /**
   * Returns the live list, so writes through it change the can without calling setChanged.
   */
  public NonNullList<ItemStack> getItems() {
    return items;
  }
  
  public TrashCanBlockEntity(BlockPos pos, BlockState state) {
    super(TRASH_CAN, pos, state);
  }
  
  /**
   * Once every slot holds something the can is full, and the item in the trash slot is deleted.
   */
  public static void tick(Level level, BlockPos blockPos, BlockState blockState, TrashCanBlockEntity me) {
    if (level.isClientSide) {
      return;
    }
    // Example: seven filled slots and an empty one leave everything in place; filling the eighth
    // makes the next server tick delete slot 7.
    for (int i=0; i<me.items.size(); ++i) {
      if (me.items.get(i).isEmpty()) {
        return;
      }
    }
    me.items.set(TRASH_SLOT, ItemStack.EMPTY);
    // Needed because the list is changed directly rather than through setItem, so without it the
    // deletion might not be saved.
    me.setChanged();
  }
  
  @Override
  protected void loadAdditional(final CompoundTag tag, HolderLookup.Provider registries) {
      super.loadAdditional(tag, registries);
      // The list is not cleared first, so slots absent from the tag keep whatever they held.
      ContainerHelper.loadAllItems(tag, this.items, registries);
  }

  @Override
  protected void saveAdditional(final CompoundTag compound, HolderLookup.Provider registries) {
      ContainerHelper.saveAllItems(compound, this.items, registries);
  }
  
  @Override
  public void clearContent() {
    for (int i=0; i<this.items.size(); ++i) {
      this.items.set(i, ItemStack.EMPTY);
    }
  }

  @Override
  public int getContainerSize() {
    return TRASH_CAN_CONTAINER_SIZE;
  }

  @Override
  public boolean isEmpty() {
    for (int i=0; i<this.items.size(); ++i) {
      if (!this.items.get(i).isEmpty()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public ItemStack getItem(int slot) {
    return this.items.get(slot);
  }

  @Override
  public ItemStack removeItem(int slot, int amount) {
    // Splits up to amount off the stack in the slot and returns it; an empty slot or an amount of
    // 0 gives an empty stack.
    return ContainerHelper.removeItem(this.items, slot, amount);
  }

  @Override
  public ItemStack removeItemNoUpdate(int index) {
    // Replaces the slot with an empty stack and returns what it held.
    return ContainerHelper.takeItem(this.items, index);
  }

  @Override
  public void setItem(int slot, ItemStack stack) {
    this.items.set(slot, stack);
  }

  @Override
  public boolean stillValid(Player playerEntity) {
    // Refused once the block entity at this position is no longer this instance. Otherwise
    // distanceToSqr to the block centre is compared against 64.0.
    if (this.level.getBlockEntity(this.worldPosition) != this) {
      return false;
    }
    return playerEntity.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
  }

}
