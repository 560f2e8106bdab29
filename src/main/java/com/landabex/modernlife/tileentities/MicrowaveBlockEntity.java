/*
 * Cooks one item at a time using campfire cooking recipes, driven by the level ticker. On the
 * server, tick sets cookTime from the recipe once an item is present. It then advances
 * cookProgress while the door is closed and winds it back while it is open. At completion it drops
 * the recipe result beside the block, empties the slot and opens the door. On the client, tick
 * only counts tickCounter while a closed microwave holds an item. Clients receive the item through
 * the update tag and packet, while CookProgress and CookTime are stored only with the world.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.MicrowaveBlock;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MicrowaveBlockEntity extends BlockEntity implements Container
{
	public static final BlockEntityType<MicrowaveBlockEntity> MICROWAVE = BlockEntityType.Builder.of(MicrowaveBlockEntity::new, new Block[]{CustomBlocks.BLOCK_MICROWAVE.get()}).build(null);

	private static final Logger LOGGER = LogManager.getLogger();
	public static final int MICROWAVE_CONTAINER_SIZE = 1;
	
	/**
	 * One slot holding at most one item, as getMaxStackSize limits it to 1.
	 */
	private NonNullList<ItemStack> microwaveStack = NonNullList.withSize(MICROWAVE_CONTAINER_SIZE, ItemStack.EMPTY);
	
	/**
	 * Ticks cooked so far; it rises with the door closed, falls with it open, and never drops
	 * below 0.
	 */
	private int cookProgress = 0;
	/**
	 * Ticks needed to finish; 0 means no time has been worked out yet for the current item, or
	 * that cooking just finished.
	 */
	private int cookTime = 0;
	/**
	 * Counted on the client only and reset to 0 whenever the slot is empty.
	 */
	public int tickCounter = 0;
	
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries)
	{
		//method gets synced on chunk load (server to client)
		CompoundTag nbt = super.getUpdateTag(registries);
		ContainerHelper.saveAllItems(nbt, microwaveStack, registries);
        return nbt;
	}
	
	@Override
	public int getMaxStackSize() {
		return 1;
	}
	
	@Override
	public boolean canPlaceItem(int slot, ItemStack itemStack)
	{
		Optional<RecipeHolder<CampfireCookingRecipe>> optional = this.level.getRecipeManager().<SingleRecipeInput, CampfireCookingRecipe>getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(itemStack), this.level);
		// Accepts an item only into an empty microwave and only when a campfire cooking recipe
		// takes it as input.
		if (this.isEmpty() && optional.isPresent()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries)
    {
		ContainerHelper.loadAllItems(tag, microwaveStack, registries);
		this.getItem(0);
        super.handleUpdateTag(tag, registries);
    }
	
	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		ContainerHelper.loadAllItems(tag, microwaveStack, registries);

        // A missing key leaves the current value in place instead of resetting it.
        if (tag.contains("CookProgress")) {
           this.cookProgress = tag.getInt("CookProgress");
        }

        if (tag.contains("CookTime")) {
           this.cookTime = tag.getInt("CookTime");
        }
	}	
	
	@Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
    }
	
	@Override
    public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries)
    {
		CompoundTag tag = pkt.getTag();
		if (tag != null) 
		{
			// Clearing first means a stack absent from the packet's tag leaves the client slot
			// empty instead of keeping the previous item.
			this.microwaveStack.clear();
			ContainerHelper.loadAllItems(tag, microwaveStack, registries);
		}
    }
	
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{        
		//writeToNBT
		ContainerHelper.saveAllItems(tag, this.microwaveStack, registries);

		// Cooking state goes into the world save only; getUpdateTag leaves it out, so clients
		// never see these values.
		tag.putInt("CookProgress", this.cookProgress);
		tag.putInt("CookTime", this.cookTime);
	}
	
	@Override 
	public void clearContent() {
		this.microwaveStack.set(0, ItemStack.EMPTY);
	} 
	
	@Override 
	public int getContainerSize() {
		return MicrowaveBlockEntity.MICROWAVE_CONTAINER_SIZE; 
	}
	
	@Override
	public boolean isEmpty() {
		return this.microwaveStack.get(0).isEmpty();
	} 
	
	@Override
	public ItemStack getItem(int slot) {
		return this.microwaveStack.get(slot);
	} 
	
	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(this.microwaveStack, slot, amount);
	} 
	
	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(this.microwaveStack, slot);
	} 
	
	@Override
	public void setItem(int slot, ItemStack item) {
		this.microwaveStack.set(slot, item);
		// On the server, flag 2 pushes the changed block to clients, which is how they learn the
		// new slot contents.
		if (!this.level.isClientSide) {
			((ServerLevel)this.getLevel()).sendBlockUpdated(this.getBlockPos(), this.getBlockState(), this.getBlockState(), 2);
		}
	}
	
	private void setItemInternal(int slot, ItemStack item) {
		this.microwaveStack.set(slot, item);
	}
	
	@Override
	public boolean stillValid(Player player) {
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		}
		return player.distanceToSqr(worldPosition.getX()+0.5D, worldPosition.getY()+0.5D, worldPosition.getZ()+0.5D) <= 64.0D;
	}
	
	public MicrowaveBlockEntity(BlockPos pos, BlockState state)
	{
		super(MICROWAVE, pos, state);
	}
	
	/**
	 * Starts a fresh cook with a known time, storing a copy so later changes to the caller's stack
	 * do not reach the slot.
	 */
	public void cookItem(ItemStack itemStack, int cookTime) {
		this.cookProgress = 0;
		this.cookTime = cookTime;
		this.setItem(0, itemStack.copy());
	}
	
	public static void tick(Level level, BlockPos pos, BlockState state, MicrowaveBlockEntity entity) {
		entity.tick();
	}
	
	public void tick() {
		// When an item sits in the slot with no time set, the time comes from
		// MicrowaveBlock.calculateTime on the recipe lookup, and progress restarts from 0. The
		// next block runs in the same tick, so counting starts at once if that time is positive.
		if (!(this.level.isClientSide) && !this.isEmpty() && this.cookTime == 0) {
			ItemStack itemStack = this.getItem(0);
			Optional<RecipeHolder<CampfireCookingRecipe>> optional = 
		       this.level.getRecipeManager()
		      .<SingleRecipeInput, CampfireCookingRecipe>getRecipeFor(RecipeType.CAMPFIRE_COOKING
		      , new SingleRecipeInput(itemStack), this.level);
			this.cookTime = MicrowaveBlock.calculateTime(optional);
			this.cookProgress = 0;
		}
		
		if (!(this.level.isClientSide) && !this.isEmpty() && this.cookTime > 0) 
		{	
			// Example: with cookTime 100, the item finishes after 100 closed-door ticks, but
			// opening the door at progress 60 for 10 ticks sets it back to 50.
			if (this.getBlockState().getValue(MicrowaveBlock.OPEN_DOOR)) {
				//if door is open, progress cooking backwards
				--this.cookProgress;
				if (this.cookProgress < 0) {
					this.cookProgress = 0;
				}
			}
			else {
				//if door is closed, progress cooking towards completion
				++this.cookProgress;
				
				if (this.cookProgress >= this.cookTime) 
				{
					this.cookTime = 0;
					ItemStack toCook = this.getItem(0);
					SingleRecipeInput recipeInput = new SingleRecipeInput(toCook);
					// If no recipe matches any more, the uncooked item itself is dropped as the
					// result.
					ItemStack result = this.level.getRecipeManager().<SingleRecipeInput, CampfireCookingRecipe>getRecipeFor(RecipeType.CAMPFIRE_COOKING, recipeInput, this.level)
							.<ItemStack>map(holder -> { return holder.value().assemble(recipeInput, this.level.registryAccess()); }).orElse(toCook);
					
					BlockPos pos = this.getBlockPos();
					double xMod = 0;
					double zMod = 0;
					double dropDistance = 0.6;
					// The drop point is 0.6 blocks off the centre along the facing axis. For a
					// block at (10,64,20) facing NORTH, the item drops at (10.5, 64.5, 21.1);
					// facing EAST, it drops at (9.9, 64.5, 20.5).
					Direction microwaveFacing = this.getBlockState().getValue(StoveBlock.FACING);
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
					Containers.dropItemStack(this.level, pos.getX() + 0.5D + xMod, pos.getY() + 0.5D, pos.getZ() + 0.5D + zMod, result);
					// The slot is emptied after the drop so the next tick sees an empty microwave
					// and does not cook again.
					this.setItem(0, ItemStack.EMPTY);
							
					BlockState oldState = this.getBlockState();
					BlockState newState = oldState.setValue(MicrowaveBlock.OPEN_DOOR, true);
					// Opening the door on completion means the next item cannot progress until the
					// door is closed again.
					this.getLevel().setBlockAndUpdate(pos, newState);
					((ServerLevel)this.getLevel()).sendBlockUpdated(pos, oldState, newState, 2);
				}
			}
		}
		
		// tickCounter keeps its value while the door is open with an item inside and only resets
		// once the slot is empty.
		if (this.level.isClientSide) 
		{
			if (this.isEmpty()) {
				this.tickCounter = 0;
			}
			else if (!this.getBlockState().getValue(MicrowaveBlock.OPEN_DOOR)) 
			{
				tickCounter++;
			}
		}
	}
}
