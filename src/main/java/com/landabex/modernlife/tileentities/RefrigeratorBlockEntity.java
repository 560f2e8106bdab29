/*
 * Stores a 36-slot inventory and slowly turns the water buckets in it into ice. Every 100 ticks,
 * tick walks all slots. Each water bucket advances its own counter in iceCubeProgress, and after
 * 24 advances the bucket is swapped for an empty bucket and one ice is added. The ice goes onto
 * the first ice stack that has room or, failing that, into the first empty slot as a new stack.
 * Only the item list goes through save and load; the progress array and tick counter live in
 * memory only.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RefrigeratorBlockEntity extends BlockEntity implements Container {
   
    
    /**
     * Built with a null data-fixer type; its factory is the (pos, state) constructor below, bound
     * to the refrigerator block.
     */
    public static final BlockEntityType<RefrigeratorBlockEntity> REFRIGERATOR = BlockEntityType.Builder.of(RefrigeratorBlockEntity::new, CustomBlocks.BLOCK_REFRIGERATOR.get()).build(null);
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * 9 * 4 = 36 slots; sizes both items and iceCubeProgress, so index i in one always refers to
     * the same slot in the other.
     */
    public static final int REFRIGERATOR_CONTAINER_SIZE = 9 * 4;
    
    /**
     * Not saved, so after a reload it starts again at 0 and the next freezing check runs on the
     * very first tick.
     */
    private int tickCount = 0;
    private NonNullList<ItemStack> items = NonNullList.withSize(REFRIGERATOR_CONTAINER_SIZE, ItemStack.EMPTY);
    // freezing progress per slot, runs in parallel with items in the fridge
    // TODO: this needs to be saved in the nbt and loaded along with whatever items are in the fridge
    private int[] iceCubeProgress = new int[REFRIGERATOR_CONTAINER_SIZE];
    
    public NonNullList<ItemStack> getItems() {
        return items;
    }
    
    public RefrigeratorBlockEntity(BlockPos pos, BlockState state) {
        super(REFRIGERATOR, pos, state);
    }
    
    @Override
    protected void loadAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.loadAdditional(compound, registries);
        ContainerHelper.loadAllItems(compound, this.items, registries);
    }
    
    @Override
    protected void saveAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        ContainerHelper.saveAllItems(compound, this.items, registries);
    }
    
    @Override
    public void clearContent() {
        // Leaves iceCubeProgress as it is; each cleared slot's counter is reset on the next
        // freezing check because it no longer holds a water bucket.
        for (int i=0; i<this.items.size(); i++) {
            this.items.set(i, ItemStack.EMPTY); 
        }
    }

    @Override
    public int getContainerSize() {
        return REFRIGERATOR_CONTAINER_SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (int i=0; i<this.items.size(); i++) {
            if (!this.items.get(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        // Returns the live stack, not a copy, so a caller that mutates it (as tick does with grow)
        // changes the inventory directly.
        return this.items.get(index);
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        // ContainerHelper splits at most count items off the slot's stack and returns them,
        // leaving the rest in place.
        return ContainerHelper.removeItem(items, index, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        // Takes the whole stack out and leaves EMPTY in the slot.
        return ContainerHelper.takeItem(items, index);
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        this.items.set(index, stack);
        this.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Fails once this position no longer holds this exact block entity, for example after the
        // block is broken or replaced.
        if (this.level.getBlockEntity(this.worldPosition) != this) {
           return false;
        } else {
           // 64 is 8 squared, so the player's distance to the block centre must be at most 8
           // blocks.
           return !(player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) > 64.0D);
        }
    }
    
    /***
     * @return next free slot id, or -1 if no free spot
     */
    int getNextFreeSlot() {
        // Scans slots 0 to 35 in order and returns the first one whose stack is empty.
        for (int i=0; i<this.getContainerSize(); i++) {
            if (this.getItem(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }
    
    /***
     * check for existing slot that contains ice and has room for more ice
     * @return next ice slot id, or -1 if no free spot
     */
    int getNextIceSlot() {
        for (int i=0; i<this.getContainerSize(); i++) {
            // A stack qualifies only while it is below its max stack size (64 for ice), so a full
            // ice stack is skipped and the next one is tried.
            if (getItem(i).getItem() == Items.ICE && getItem(i).getCount() < getItem(i).getMaxStackSize()) {
                return i;
            }
        }
        return -1;
    }
    
    public static void tick(Level level, BlockPos pos, BlockState state, RefrigeratorBlockEntity entity) {
        entity.tick();
    }
    
    public void tick() {
        // Checks run at tickCount 0, 100, 200 and so on. A bucket first counted at one check turns
        // to ice 23 checks later, which is 2300 ticks.
        if (this.tickCount % 100 == 0) {
            for (int i=0; i<this.getContainerSize(); i++) {
                ItemStack itemStack = getItem(i);
                if (itemStack.getItem() == Items.WATER_BUCKET) {
                    // Merging into an existing ice stack is tried first; a new stack is started
                    // only when no ice stack has room.
                    int iceSlot = getNextIceSlot();
                    if (iceSlot != -1) {
                        this.iceCubeProgress[i] += 1;
                        // this adds to existing stack of ice
                        if (this.iceCubeProgress[i] >= 24) {
                            // assign bucket slot to bucket item
                            setItem(i, new ItemStack(new ItemLike() {
                                @Override
                                public Item asItem() {
                                    return Items.BUCKET;
                                }}));
                            // grow edits the live ice stack returned by getItem; the setItem call
                            // just above has already flagged the block entity as changed.
                            getItem(iceSlot).grow(1);
                            // Cleared so this slot, which now holds an empty bucket, starts from 0
                            // if it gets a water bucket again.
                            this.iceCubeProgress[i] = 0;
                        }
                    } else {
                        // With no ice stack to merge into, progress advances only while some slot
                        // is empty; otherwise the counter keeps its value until space appears.
                        int free = getNextFreeSlot();
                        if (free != -1) {
                            this.iceCubeProgress[i] += 1;
                            if (this.iceCubeProgress[i] >= 24) {
                                // assign bucket slot to bucket item
                                setItem(i, new ItemStack(new ItemLike() {
                                    @Override
                                    public Item asItem() {
                                        return Items.BUCKET;
                                    }}));
                                // assign free slot to ice item
                                setItem(free, new ItemStack(new ItemLike() {
                                    @Override
                                    public Item asItem() {
                                        return Items.ICE;
                                    }}));
                                this.iceCubeProgress[i] = 0;
                            }
                        }
                    }
                } else {
                    // Any slot without a water bucket loses its progress, so taking a bucket out
                    // and putting it back restarts the 24 checks.
                    this.iceCubeProgress[i] = 0;
                }
            }
        }
        
        // Incremented after the check, so the first call, with tickCount 0, already runs a
        // freezing pass.
        this.tickCount++;
    }
}
