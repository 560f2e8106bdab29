package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.StoveBlock;
import com.landabex.modernlife.core.CustomBlocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Eight-slot cooking container. Items enter through cookItem, each slot counts its own progress
 * toward its own cook time, and a finished item is dropped beside the block.
 */
public class StoveBlockEntity extends BlockEntity implements Container {

	public static final BlockEntityType<StoveBlockEntity> STOVE = BlockEntityType.Builder.m_155273_(StoveBlockEntity::new, CustomBlocks.BLOCK_STOVE).m_58966_(null);
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Also the length of cookProgress and cookTime, so index i of both arrays belongs to slot i of
	 * stoveStack.
	 */
	public static final int STOVE_CONTAINER_SIZE = 8;
	private NonNullList<ItemStack> stoveStack = NonNullList.<ItemStack>m_122780_(STOVE_CONTAINER_SIZE, ItemStack.f_41583_);
	
	private int[] cookProgress = new int[STOVE_CONTAINER_SIZE];
	private int[] cookTime = new int[STOVE_CONTAINER_SIZE];
	/**
	 * Never saved. It only changes where f_46443_ is true.
	 */
	public int tickCounter = 0;
	
	@Override
	public int m_6893_() {
    return 1;
  }

  @Override
	public boolean m_7013_(int index, final ItemStack stack) {
		if (m_7983_()) {
			return true;
		}
		return false;
	}

	@Override
  public CompoundTag m_5995_() {
    final CompoundTag nbt = super.m_5995_();
    ContainerHelper.m_18973_(nbt, this.stoveStack);
    return nbt;
  }
	
	@Override
  public void handleUpdateTag(final CompoundTag tag) {
    ContainerHelper.m_18980_(tag, this.stoveStack);
    super.handleUpdateTag(tag);
  }
  
	@Override
	public void m_142466_(final CompoundTag compound) {
		super.m_142466_(compound);
		ContainerHelper.m_18980_(compound, this.stoveStack);
		
		// A missing key leaves the array as it was. Copying stops at the shorter length: a saved
		// array of 6 fills indexes 0-5 and leaves 6 and 7 untouched, and one of 10 has its last 2
		// dropped.
		if (compound.m_128441_("CookProgress")) {
	    int[] cookProgressData = compound.m_128465_("CookProgress");
	    System.arraycopy(cookProgressData, 0, this.cookProgress, 0, Math.min(this.cookProgress.length, cookProgressData.length));
	  }
	  if (compound.m_128441_("CookTime")) {
      int[] cookTimeData = compound.m_128465_("CookTime");
      System.arraycopy(cookTimeData, 0, this.cookTime, 0, Math.min(this.cookTime.length, cookTimeData.length));
    }
	}
	
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.m_195640_(this);
  }
	
	@Override
	public void onDataPacket(final Connection conn, final ClientboundBlockEntityDataPacket pkt) {
    final CompoundTag tag = pkt.m_131708_();
    if (tag != null) {
      this.stoveStack.clear();
      ContainerHelper.m_18980_(tag, this.stoveStack);
    }
  }
	
	protected void m_183515_(final CompoundTag compound) {
		ContainerHelper.m_18973_(compound, this.stoveStack);
		// These keys must match the ones m_142466_ reads back.
		compound.m_128385_("CookProgress", this.cookProgress);
    compound.m_128385_("CookTime", this.cookTime);
	}

	/**
	 * True only when all eight slots hold something.
	 */
	public boolean isFull() {
		int occupiedSlots = 0;
		for (int i=0; i<stoveStack.size(); i++) {
			if (!stoveStack.get(i).m_41619_()) {
				occupiedSlots += 1;
			}
		}
		if (occupiedSlots == stoveStack.size()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gives the lowest empty index, or -1 when every slot is taken.
	 */
	public int getNextFreeSlot() {
		for (int i=0; i<stoveStack.size(); i++) {
			if (stoveStack.get(i).m_41619_()) {
				return i;
			}
		}
		return -1;
	}
	
	public int getNextOccupiedSlot() {
		for (int i=0; i<stoveStack.size(); i++) {
			if (!stoveStack.get(i).m_41619_()) {
				return i;
			}
		}
		return -1;
	}
	
	public void m_6211_() {
		for (int i=0; i<stoveStack.size(); i++) {
			this.stoveStack.set(i, ItemStack.f_41583_);
		}
	}
	
	@Override
	public int m_6643_() {
		return STOVE_CONTAINER_SIZE;
	}
	
	@Override
	public boolean m_7983_() {
		for (int i=0; i<stoveStack.size(); i++) {
			if (!stoveStack.get(i).m_41619_()) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public ItemStack m_8020_(int slot) {
		return this.stoveStack.get(slot);
	}
	
	@Override
	public ItemStack m_7407_(int slot, int amount) {
		return ContainerHelper.m_18969_(this.stoveStack, slot, amount);
	}
	
	@Override
	public ItemStack m_8016_(final int index) {
		return ContainerHelper.m_18966_(this.stoveStack, index);
	}
	
	@Override
	public void m_6836_(int slot, ItemStack stack) {
		this.stoveStack.set(slot, stack);
	}
	
	@Override
	public boolean m_6542_(Player player) {
		if (this.f_58857_.m_7702_(this.f_58858_) != this) {
			return false;
		}
		return player.m_20275_(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 0.5D, this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
	}
	
	public StoveBlockEntity(BlockPos pos, BlockState state) {
		super(STOVE, pos, state);
	}	
	
	/**
	 * Does nothing and reports nothing when the stove is full. Otherwise the item starts at
	 * progress 0 with the given cook time.
	 */
	public void cookItem(ItemStack itemStack, int cookTime) {
	  int slot = this.getNextFreeSlot();
	  if (slot != -1) {
	    this.cookProgress[slot] = 0;
	    this.cookTime[slot] = cookTime;
	    this.m_6836_(slot, itemStack.m_41777_());
	  }
	}
	
	public static void tick(Level level, BlockPos blockPos, BlockState blockState, StoveBlockEntity me) {
		me.tick();
	}
	
	public void tick() {
		if (!super.f_58857_.f_46443_) {
			// Only slot 0 has its time recomputed here, whenever that time reads 0 while anything
			// is in the stove.
			if (!this.m_7983_() && cookTime[0] == 0) {
				ItemStack itemStack = this.m_8020_(0);
				Optional<CampfireCookingRecipe> optional = super.f_58857_.m_7465_().m_44015_(RecipeType.f_44111_, new SimpleContainer(itemStack), super.f_58857_);
				
		    this.cookTime[0] = StoveBlock.calculateTime(optional);
	      this.cookProgress[0] = 0;
			}
		}
		// A slot with cookTime 0 is idle and skipped. Finishing sets it back to 0, so a slot
		// completes only once.
		if (!super.f_58857_.f_46443_ && !this.m_7983_()) {
			for (int i=0; i<STOVE_CONTAINER_SIZE; ++i) {
				if (this.cookTime[i] > 0) {
					// an open door lets the food cool down instead of cooking
					if (Boolean.valueOf(this.m_58900_().m_61143_(StoveBlock.OPEN_DOOR))) {
						this.cookProgress[i]--;
						// Progress never drops below 0, so an open door can undo cooking but
						// cannot store up negative time.
						if (this.cookProgress[i] < 0) {
							this.cookProgress[i] = 0;
						}
					}
					else {
						this.cookProgress[i]++;
						// Example: with cookTime 100 and the door closed, the item finishes on the
						// 100th tick. Each open-door tick pushes that back by one.
						if (this.cookProgress[i] >= this.cookTime[i]) {
							this.cookTime[i] = 0;
							
							//DONE COOKING
							ItemStack toCook = this.m_8020_(i);
							Container inv = new SimpleContainer(toCook);
              // With no matching recipe, the raw item is dropped unchanged.
              ItemStack cookedItem = super.f_58857_.m_7465_().m_44015_(RecipeType.f_44111_, inv, super.f_58857_)
                      .map(recipe -> recipe.m_5874_(inv))
                      .orElse(toCook);
              
							BlockPos pos = this.m_58899_();
							
							double xMod = 0.0D;
							double zMod = 0.0D;
							double dropDistance = 0.6D;
							Direction stoveFacing = this.m_58900_().m_61143_(StoveBlock.f_54117_);
							// The drop point is 0.6 blocks from the centre, against the facing. A
							// stove at (10, 64, 10) facing north drops at (10.5, 64.5, 11.1). UP
							// or DOWN leaves it at the centre.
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
              
              Containers.m_18992_(super.f_58857_, ((double)pos.m_123341_()) + 0.5D + xMod, ((double)pos.m_123342_()) + 0.5D, ((double)pos.m_123343_()) + 0.5D + zMod, cookedItem);
              this.m_6836_(i, ItemStack.f_41583_);
              
              BlockState oldState = this.m_58900_();
							BlockState newState = oldState;
              // The door is forced open only once the last item is out. Otherwise newState stays
              // equal to oldState, and the call below still passes both.
              if (this.m_7983_()) {
                newState = oldState.m_61124_(StoveBlock.OPEN_DOOR, true);
                this.m_58904_().m_46597_(pos, newState);
              }
              
              ((ServerLevel) this.m_58904_()).m_7260_(pos, oldState, newState, 2);
		        }
		      }
				}
			}
		}

    // Where f_46443_ is true, tickCounter resets while the stove is empty and pauses while the
    // door is open.
    if (super.f_58857_.f_46443_) {
      if (this.m_7983_()) {
        this.tickCounter = 0;
      }
      else if (!Boolean.valueOf(this.m_58900_().m_61143_(StoveBlock.OPEN_DOOR))) {
        this.tickCounter += 1;
      }
    }
	}

  @Override
  public Packet m_183216_()
  {
      return this.getUpdatePacket();
  }
}
