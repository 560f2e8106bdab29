/*
 * Pulls items into a five-slot inventory on the server. A ticker drives pull under a cooldown, and
 * entityInside handles item entities touching the block. Both paths end in addItem, which merges
 * into the shared items list that the menu and the Container methods also read and change. pull
 * tries a container block entity in front first and falls back to loose item entities only when
 * there is none. Items and an optional name are saved, but the cooldown is not, so it starts at
 * zero after a reload.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Five-slot hopper that pulls from the front (FACING) instead of from above: one item from the
 * container there, or else the item entities in the suck shape. It pushes nothing out; its
 * contents are taken through its menu.
 */
public class ExtractorBlockEntity extends BlockEntity implements IHorizontalHopper, MenuProvider {

	public static final BlockEntityType<ExtractorBlockEntity> EXTRACTOR = BlockEntityType.Builder.of(ExtractorBlockEntity::new, CustomBlocks.BLOCK_EXTRACTOR.get()).build(null);

	public static final int EXTRACTOR_CONTAINER_SIZE = 5;
	/**
	 * Ticks to wait after a pull, as for a hopper.
	 */
	public static final int MOVE_ITEM_SPEED = 8;

	/**
	 * These are the live stacks that addItem, the menu, the Container methods and saving all
	 * share.
	 */
	private NonNullList<ItemStack> items = NonNullList.withSize(EXTRACTOR_CONTAINER_SIZE, ItemStack.EMPTY);
	/**
	 * This counts down by one per server tick. While it is above zero the extractor does nothing.
	 */
	private int cooldownTime = 0;
	@Nullable
	private Component name = null;

	public ExtractorBlockEntity(BlockPos pos, BlockState state) {
		super(EXTRACTOR, pos, state);
	}

	public void setCustomName(Component name) {
		this.name = name;
	}

	@Override
	public Component getDisplayName() {
		// An unnamed extractor shows the literal text "Extractor".
		return this.name != null ? this.name : Component.literal("Extractor");
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		// The vanilla hopper menu lays out five slots, which matches EXTRACTOR_CONTAINER_SIZE.
		return new HopperMenu(containerId, inventory, this);
	}

	/**
	 * Server side only. While ENABLED is true it pulls every MOVE_ITEM_SPEED ticks, and at once
	 * again after a tick that found nothing to pull.
	 */
	public static void tick(Level level, BlockPos pos, BlockState state, ExtractorBlockEntity me) {
		if (level.isClientSide) {
			return;
		}
		if (me.cooldownTime > 0) {
			me.cooldownTime--;
			return;
		}
		// pull is not called at all while ENABLED is false. A failed pull leaves the cooldown at
		// zero and does not mark the block changed.
		if (state.getValue(HopperBlock.ENABLED) && me.pull()) {
			me.cooldownTime = MOVE_ITEM_SPEED;
			me.setChanged();
		}
	}

	private boolean pull() {
		Direction facing = this.getBlockState().getValue(HopperBlock.FACING);
		BlockEntity source = this.level.getBlockEntity(this.worldPosition.relative(facing));
		// Any container in front settles this tick, even when nothing moves, so loose item
		// entities are only looked at when no container block entity is there.
		if (source instanceof Container container) {
			for (int i = 0; i < container.getContainerSize(); ++i) {
				ItemStack stack = container.getItem(i);
				// A one-item copy is tried first. Only when addItem reports that all of it fit
				// does the source lose that item. Otherwise the next source slot is tried.
				if (!stack.isEmpty() && this.addItem(stack.copyWithCount(1)).isEmpty()) {
					container.removeItem(i, 1);
					container.setChanged();
					return true;
				}
			}
			return false;
		}
		// The suck shape's bounding box is shifted from block-local to world coordinates for the
		// entity search.
		AABB suckBox = this.getSuckShape(this.getBlockState()).bounds().move(this.worldPosition.getX(), this.worldPosition.getY(), this.worldPosition.getZ());
		boolean pulled = false;
		// Every item entity in the box is tried, so several can be drawn in on one tick. The
		// result is true if any of them gave up items.
		for (ItemEntity itemEntity : this.level.getEntitiesOfClass(ItemEntity.class, suckBox)) {
			pulled |= this.pullItemEntity(itemEntity);
		}
		return pulled;
	}

	/**
	 * An item entity inside the block is taken in at once, as far as it fits.
	 */
	public void entityInside(Entity entity) {
		// This does nothing on the client. The block is marked changed only when some items were
		// taken.
		if (!this.level.isClientSide && entity instanceof ItemEntity itemEntity && this.pullItemEntity(itemEntity)) {
			this.setChanged();
		}
	}

	private boolean pullItemEntity(ItemEntity itemEntity) {
		ItemStack stack = itemEntity.getItem();
		if (stack.isEmpty()) {
			return false;
		}
		ItemStack left = this.addItem(stack);
		// Nothing fit, so the entity is left alone. With a partial fit, for example 20 held and 15
		// stored, the entity keeps a stack of 5 and true is returned.
		if (left.getCount() == stack.getCount()) {
			return false;
		}
		if (left.isEmpty()) {
			itemEntity.discard();
		} else {
			itemEntity.setItem(left);
		}
		return true;
	}

	/**
	 * Merges the stack into matching slots first, then into the first empty one. Returns what did
	 * not fit; the given stack is left unchanged.
	 */
	private ItemStack addItem(ItemStack stack) {
		// Working on a copy keeps the caller's stack intact. This is what lets pull test a single
		// item and pullItemEntity compare counts before and after.
		ItemStack left = stack.copy();
		for (int i = 0; i < this.items.size() && !left.isEmpty(); ++i) {
			ItemStack slot = this.items.get(i);
			if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, left)) {
				// Room in a slot is the smaller of the item's and the container's stack limit,
				// minus what the slot holds. For example, 60 of a 64-limit item with 10 offered
				// moves 4 and leaves 6.
				int moved = Math.min(left.getCount(), Math.min(slot.getMaxStackSize(), this.getMaxStackSize()) - slot.getCount());
				if (moved > 0) {
					slot.grow(moved);
					left.shrink(moved);
				}
			}
		}
		// Whatever is left goes whole into the first empty slot, then becomes EMPTY, which ends
		// the loop.
		for (int i = 0; i < this.items.size() && !left.isEmpty(); ++i) {
			if (this.items.get(i).isEmpty()) {
				this.items.set(i, left);
				left = ItemStack.EMPTY;
			}
		}
		return left;
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		ContainerHelper.loadAllItems(tag, this.items, registries);
		// The name is stored and read back as plain text, so any styling on a custom name is lost
		// across a save.
		if (tag.contains("CustomName")) {
			this.name = Component.literal(tag.getString("CustomName"));
		}
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		ContainerHelper.saveAllItems(tag, this.items, registries);
		if (this.name != null) {
			tag.putString("CustomName", this.name.getString());
		}
	}

	@Override
	public @Nullable Level getHopperLevel() {
		return this.level;
	}

	@Override
	public double getLevelX() {
		return this.worldPosition.getX() + 0.5D;
	}

	@Override
	public double getLevelY() {
		return this.worldPosition.getY() + 0.5D;
	}

	@Override
	public double getLevelZ() {
		return this.worldPosition.getZ() + 0.5D;
	}

	@Override
	public void clearContent() {
		this.items.clear();
	}

	@Override
	public int getContainerSize() {
		return EXTRACTOR_CONTAINER_SIZE;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack stack : this.items) {
			if (!stack.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		// This returns the live stack, so changing it changes the slot.
		return this.items.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(this.items, slot, amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(this.items, slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		this.items.set(slot, stack);
	}

	@Override
	public boolean stillValid(Player player) {
		// The menu stays open only while this instance is still the block entity at its position
		// and the player is within 8 blocks of its centre (8 squared is 64).
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		}
		return player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
	}
}
