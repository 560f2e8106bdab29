package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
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

/**
 * Plain eight-slot store. It has no tick and no sync tag, so only saving and loading carry its
 * contents.
 */
public class TrashCanBlockEntity extends BlockEntity implements Container {

  public static final BlockEntityType<TrashCanBlockEntity> TRASH_CAN = BlockEntityType.Builder.m_155273_(TrashCanBlockEntity::new, CustomBlocks.BLOCK_TRASH_CAN).m_58966_(null);
  private static final Logger LOGGER = LogManager.getLogger();
  
  public static final int TRASH_CAN_CONTAINER_SIZE = 8;
  private NonNullList<ItemStack> items = NonNullList.<ItemStack>m_122780_(TRASH_CAN_CONTAINER_SIZE, ItemStack.f_41583_);
  
  /**
   * Returns the field itself, so changes made through it alter the stored items.
   */
  public NonNullList<ItemStack> getItems() {
    return items;
  }
  
  public TrashCanBlockEntity(BlockPos pos, BlockState state) {
    super(TRASH_CAN, pos, state);
  }
  
  @Override
  public void m_142466_(final CompoundTag tag) {
      super.m_142466_(tag);
      ContainerHelper.m_18980_(tag, this.items);
  }

  @Override
  protected void m_183515_(final CompoundTag compound) {
      ContainerHelper.m_18973_(compound, this.items);
  }
  
  @Override
  public void m_6211_() {
    for (int i=0; i<this.items.size(); ++i) {
      this.items.set(i, ItemStack.f_41583_);
    }
  }

  @Override
  public int m_6643_() {
    // Fixed at 8. It must stay equal to the list's size, since every slot method indexes that
    // list.
    return TRASH_CAN_CONTAINER_SIZE;
  }

  @Override
  public boolean m_7983_() {
    for (int i=0; i<this.items.size(); ++i) {
      if (!this.items.get(i).m_41619_()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public ItemStack m_8020_(int slot) {
    return this.items.get(slot);
  }

  @Override
  public ItemStack m_7407_(int slot, int amount) {
    return ContainerHelper.m_18969_(this.items, slot, amount);
  }

  @Override
  public ItemStack m_8016_(int index) {
    return ContainerHelper.m_18966_(this.items, index);
  }

  @Override
  public void m_6836_(int slot, ItemStack stack) {
    this.items.set(slot, stack);
  }

  @Override
  public boolean m_6542_(Player playerEntity) {
    // Refused once the block entity at this position is no longer this instance. Otherwise
    // m_20275_ to the block centre is compared against 64.0.
    if (this.f_58857_.m_7702_(this.f_58858_) != this) {
      return false;
    }
    return playerEntity.m_20275_(((double) this.f_58858_.m_123341_()) + 0.5D, ((double) this.f_58858_.m_123342_()) + 0.5D, ((double) this.f_58858_.m_123343_()) + 0.5D) <= 64.0D;
  }

}
