/*
 * Runs a stove that cooks up to eight single items, one per slot, using campfire cooking recipes.
 * Items usually enter through cookItem, which fills the first free slot and sets that slot's
 * target time. The server tick then moves each timed slot's progress up while the door is closed
 * and down while it is open. When a slot finishes, the tick drops the recipe result, or the
 * unchanged item if no recipe matches, beside the block, empties the slot, and opens the door once
 * nothing is left. Clients receive the item list through the update tag and the data packet. On
 * the client the tick only drives tickCounter.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.StoveBlock;
import com.landabex.modernlife.core.CustomBlocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StoveBlockEntity extends BlockEntity implements Container {

	/**
	 * Type binding the constructor to the stove block; CustomBlocks.BLOCK_STOVE.get() is evaluated
	 * when this class is first initialised.
	 */
	public static final BlockEntityType<StoveBlockEntity> STOVE = BlockEntityType.Builder.of(StoveBlockEntity::new, CustomBlocks.BLOCK_STOVE.get()).build(null);
	private static final Logger LOGGER = LogManager.getLogger();
	
	public static final int STOVE_CONTAINER_SIZE = 8;
	/**
	 * Slot i here pairs with index i in cookProgress and cookTime; getMaxStackSize limits each
	 * slot to one item.
	 */
	private NonNullList<ItemStack> stoveStack = NonNullList.<ItemStack>withSize(STOVE_CONTAINER_SIZE, ItemStack.EMPTY);
	
	/**
	 * Ticks cooked so far in each slot.
	 */
	private int[] cookProgress = new int[STOVE_CONTAINER_SIZE];
	/**
	 * Ticks each slot needs; 0 means the slot is not cooking, and the cooking loop in tick skips
	 * it.
	 */
	private int[] cookTime = new int[STOVE_CONTAINER_SIZE];
	/**
	 * Never saved. It only changes where isClientSide is true.
	 */
	public int tickCounter = 0;
	
	@Override
	public int getMaxStackSize() {
    return 1;
  }

  /**
   * Ignores index and stack and accepts only when every slot is empty, so container transfers can
   * place one item into an empty stove and nothing more.
   */
  @Override
	public boolean canPlaceItem(int index, final ItemStack stack) {
		if (isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Writes only the item list; cookProgress and cookTime are written by saveAdditional alone.
	 */
	@Override
  public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
    final CompoundTag nbt = super.getUpdateTag(registries);
    ContainerHelper.saveAllItems(nbt, this.stoveStack, registries);
    return nbt;
  }
	
	@Override
  public void handleUpdateTag(final CompoundTag tag, HolderLookup.Provider registries) {
    ContainerHelper.loadAllItems(tag, this.stoveStack, registries);
    super.handleUpdateTag(tag, registries);
  }
  
	@Override
	protected void loadAdditional(final CompoundTag compound, HolderLookup.Provider registries) {
		super.loadAdditional(compound, registries);
		ContainerHelper.loadAllItems(compound, this.stoveStack, registries);
		
		// Copies the shorter of the two lengths, so a saved array of 5 fills slots 0 to 4 and
		// leaves slots 5 to 7 as they were, while one longer than 8 is cut to 8.
		if (compound.contains("CookProgress")) {
	    int[] cookProgressData = compound.getIntArray("CookProgress");
	    System.arraycopy(cookProgressData, 0, this.cookProgress, 0, Math.min(this.cookProgress.length, cookProgressData.length));
	  }
	  if (compound.contains("CookTime")) {
      int[] cookTimeData = compound.getIntArray("CookTime");
      System.arraycopy(cookTimeData, 0, this.cookTime, 0, Math.min(this.cookTime.length, cookTimeData.length));
    }
	}
	
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }
	
	@Override
	public void onDataPacket(final Connection conn, final ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
    final CompoundTag tag = pkt.getTag();
    // The list is cleared first because the saved list omits empty slots, so a slot emptied on the
    // server would otherwise keep its old item here.
    if (tag != null) {
      this.stoveStack.clear();
      ContainerHelper.loadAllItems(tag, this.stoveStack, registries);
    }
  }
	
	protected void saveAdditional(final CompoundTag compound, HolderLookup.Provider registries) {
		ContainerHelper.saveAllItems(compound, this.stoveStack, registries);
		// These keys must match the ones loadAdditional reads back.
		compound.putIntArray("CookProgress", this.cookProgress);
    compound.putIntArray("CookTime", this.cookTime);
	}

	/**
	 * True only when all eight slots hold something; an empty stove gives false.
	 */
	public boolean isFull() {
		int occupiedSlots = 0;
		for (int i=0; i<stoveStack.size(); i++) {
			if (!stoveStack.get(i).isEmpty()) {
				occupiedSlots += 1;
			}
		}
		if (occupiedSlots == stoveStack.size()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the lowest empty index, or -1 when all eight are taken.
	 */
	public int getNextFreeSlot() {
		for (int i=0; i<stoveStack.size(); i++) {
			if (stoveStack.get(i).isEmpty()) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the lowest occupied index, or -1 when the stove is empty.
	 */
	public int getNextOccupiedSlot() {
		for (int i=0; i<stoveStack.size(); i++) {
			if (!stoveStack.get(i).isEmpty()) {
				return i;
			}
		}
		return -1;
	}
	
	public void clearContent() {
		for (int i=0; i<stoveStack.size(); i++) {
			this.stoveStack.set(i, ItemStack.EMPTY);
		}
	}
	
	@Override
	public int getContainerSize() {
		return STOVE_CONTAINER_SIZE;
	}
	
	@Override
	public boolean isEmpty() {
		for (int i=0; i<stoveStack.size(); i++) {
			if (!stoveStack.get(i).isEmpty()) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public ItemStack getItem(int slot) {
		return this.stoveStack.get(slot);
	}
	
	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(this.stoveStack, slot, amount);
	}
	
	@Override
	public ItemStack removeItemNoUpdate(final int index) {
		return ContainerHelper.takeItem(this.stoveStack, index);
	}
	
	@Override
	public void setItem(int slot, ItemStack stack) {
		this.stoveStack.set(slot, stack);
		// Marks the block entity changed so the new contents are saved.
		this.setChanged();
	}
	
	@Override
	public boolean stillValid(Player player) {
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		}
		// 64.0 is a squared distance, so the player must be within 8 blocks of the block centre.
		return player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
	}
	
	public StoveBlockEntity(BlockPos pos, BlockState state) {
		super(STOVE, pos, state);
	}	
	
	/**
	 * When the stove is full this does nothing and stores nothing. Otherwise the free slot
	 * restarts at progress 0 with the given time, and a copy is stored so the caller's stack is
	 * never held.
	 */
	public void cookItem(ItemStack itemStack, int cookTime) {
	  int slot = this.getNextFreeSlot();
	  if (slot != -1) {
	    this.cookProgress[slot] = 0;
	    this.cookTime[slot] = cookTime;
	    this.setItem(slot, itemStack.copy());
	  }
	}
	
	/**
	 * Static adapter with the ticker shape (level, pos, state, entity); it forwards to the
	 * instance tick.
	 */
	public static void tick(Level level, BlockPos blockPos, BlockState blockState, StoveBlockEntity me) {
		me.tick();
	}
	
	public void tick() {
		if (!super.level.isClientSide) {
			// Slot 0 with no target time gets one from StoveBlock.calculateTime, passed the
			// campfire recipe lookup for its item, which may be an empty Optional; other slots
			// only cook with a time from cookItem or from a save.
			if (!this.isEmpty() && cookTime[0] == 0) {
				ItemStack itemStack = this.getItem(0);
				Optional<RecipeHolder<CampfireCookingRecipe>> optional = super.level.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(itemStack), super.level);
				
		    this.cookTime[0] = StoveBlock.calculateTime(optional);
	      this.cookProgress[0] = 0;
			}
		}
		if (!super.level.isClientSide && !this.isEmpty()) {
			for (int i=0; i<STOVE_CONTAINER_SIZE; ++i) {
				if (this.cookTime[i] > 0) {
					// an open door lets the food cool down instead of cooking
					if (this.getBlockState().getValue(StoveBlock.OPEN_DOOR)) {
						this.cookProgress[i]--;
						if (this.cookProgress[i] < 0) {
							this.cookProgress[i] = 0;
						}
					}
					else {
						this.cookProgress[i]++;
						// Example: with cookTime 100, progress reaches 100 after 100 closed-door
						// ticks. If the door opens at 50 for 10 ticks, progress falls to 40, so
						// the slot needs 70 ticks from the open instead of 50.
						if (this.cookProgress[i] >= this.cookTime[i]) {
							// The time is zeroed before the drop so this slot stops counting even
							// though the item is removed a few lines later.
							this.cookTime[i] = 0;
							
							//DONE COOKING
							ItemStack toCook = this.getItem(i);
							SingleRecipeInput recipeInput = new SingleRecipeInput(toCook);
              // Without a matching recipe the raw item itself is dropped.
              ItemStack cookedItem = super.level.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, recipeInput, super.level)
                      .map(recipe -> recipe.value().assemble(recipeInput, super.level.registryAccess()))
                      .orElse(toCook);
              
							BlockPos pos = this.getBlockPos();
							
							double xMod = 0.0D;
							double zMod = 0.0D;
							double dropDistance = 0.6D;
							Direction stoveFacing = this.getBlockState().getValue(StoveBlock.FACING);
							// The offset is 0.6 from the centre along the facing axis. Facing EAST
							// gives x + 0.5 - 0.6, that is 0.1 past the block's west edge. Any
							// other facing leaves both offsets at 0, so the item drops at the
							// centre.
							if (stoveFacing == Direction.NORTH) {
								zMod += dropDistance;
  						}
  						else if (stoveFacing == Direction.EAST) {
  							xMod -= dropDistance;
  						}
  						else if (stoveFacing == Direction.WEST) {
  							xMod += dropDistance;
  						}
  						else if (stoveFacing == Direction.SOUTH) {
  						  zMod -= dropDistance;
  						}
              
              Containers.dropItemStack(super.level, pos.getX() + 0.5D + xMod, pos.getY() + 0.5D, pos.getZ() + 0.5D + zMod, cookedItem);
              this.setItem(i, ItemStack.EMPTY);
              
              BlockState oldState = this.getBlockState();
							BlockState newState = oldState;
              // The door opens only after the last item finishes, which also stops the client
              // tickCounter from advancing.
              if (this.isEmpty()) {
                newState = oldState.setValue(StoveBlock.OPEN_DOOR, true);
                this.getLevel().setBlockAndUpdate(pos, newState);
              }
              
              ((ServerLevel) this.getLevel()).sendBlockUpdated(pos, oldState, newState, 2);
		        }
		      }
				}
			}
		}

    // Where isClientSide is true, tickCounter resets while the stove is empty and pauses while the
    // door is open.
    if (super.level.isClientSide) {
      if (this.isEmpty()) {
        this.tickCounter = 0;
      }
      else if (!this.getBlockState().getValue(StoveBlock.OPEN_DOOR)) {
        this.tickCounter += 1;
      }
    }
	}
}
