package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.ModernBookshelfBlock;
import com.landabex.modernlife.core.CustomBlocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Fourteen book slots in two rows of seven, slots 0-6 on top. The name on each spine follows the
 * item in its slot, and the items reach the client through the update tag and the data packet.
 */
public class ModernBookshelfBlockEntity extends BlockEntity implements Container {

	public static final BlockEntityType<ModernBookshelfBlockEntity> MODERN_BOOKSHELF = BlockEntityType.Builder.of(ModernBookshelfBlockEntity::new, CustomBlocks.BLOCK_MODERN_BOOKSHELF.get()).build(null);

	public static final int BOOKS_PER_ROW = 7;
	/**
	 * 14 slots; itemPosX and itemPosY hold one entry per slot.
	 */
	public static final int MODERN_BOOKSHELF_CONTAINER_SIZE = 2 * BOOKS_PER_ROW;
	/**
	 * A book takes 1/8 of the width and half the height of the block.
	 */
	public static final double BOOK_WIDTH = 0.125;
	public static final double BOOK_HEIGHT = 0.5;

	/**
	 * Centre of each slot's book in the renderer's frame, which already starts 0.0625 in from the
	 * left of the front and 0.5 up. The renderer wraps the slot index over each list.
	 */
	public static final List<Double> itemPosX = Arrays.asList(
			0.0625, 0.1875, 0.3125, 0.4375, 0.5625, 0.6875, 0.8125,
			0.0625, 0.1875, 0.3125, 0.4375, 0.5625, 0.6875, 0.8125);
	public static final List<Double> itemPosY = Arrays.asList(
			0.25, 0.25, 0.25, 0.25, 0.25, 0.25, 0.25,
			-0.25, -0.25, -0.25, -0.25, -0.25, -0.25, -0.25);
	/**
	 * A single value, so with the wrap every slot uses depth 0.5.
	 */
	public static final List<Double> itemPosZ = Arrays.asList(0.5);

	private NonNullList<ItemStack> items = NonNullList.withSize(MODERN_BOOKSHELF_CONTAINER_SIZE, ItemStack.EMPTY);
	/**
	 * The name shown for each slot: the item's hover name, blank while the slot is empty.
	 */
	public List<String> bookNames = new ArrayList<>(Collections.nCopies(MODERN_BOOKSHELF_CONTAINER_SIZE, ""));
	public List<Float> bookHeight = new ArrayList<>(Collections.nCopies(MODERN_BOOKSHELF_CONTAINER_SIZE, 1.0f));

	public ModernBookshelfBlockEntity(BlockPos pos, BlockState state) {
		super(MODERN_BOOKSHELF, pos, state);
	}

	/**
	 * The slot the hit lands on, empty or not, or -1 when the hit is not on a slot of this shelf's
	 * front face.
	 */
	public int getHitIndex(Player player, HitResult hitResult) {
		if (!(hitResult instanceof BlockHitResult blockHit) || !blockHit.getBlockPos().equals(this.worldPosition)) {
			return -1;
		}
		Direction facing = this.getBlockState().getValue(ModernBookshelfBlock.FACING);
		if (blockHit.getDirection() != facing) {
			return -1;
		}
		Vec3 location = blockHit.getLocation();
		double x = location.x - this.worldPosition.getX();
		double y = location.y - this.worldPosition.getY();
		double z = location.z - this.worldPosition.getZ();
		// Distance along the row, measured from the left of the front as the renderer turns it.
		double along = x;
		// SOUTH keeps x as is. Example for NORTH: a hit at x 0.9 gives along 0.1.
		if (facing == Direction.NORTH) {
			along = 1.0 - x;
		} else if (facing == Direction.EAST) {
			along = 1.0 - z;
		} else if (facing == Direction.WEST) {
			along = z;
		}
		for (int i = 0; i < this.items.size(); ++i) {
			// Centres run from 0.125 for slot 0 to 0.875 for slot 6, each book spanning 0.0625
			// either side. An along below 0.0625 or above 0.9375 hits no slot, and a hit on a
			// shared edge goes to the lower index.
			double centreAlong = 0.0625 + itemPosX.get(i % itemPosX.size());
			// The centre is 0.75 for the top row and 0.25 for the bottom row. Example: along 0.1
			// with y 0.8 gives slot 0, and along 0.1 with y 0.3 gives slot 7.
			double centreY = 0.5 + itemPosY.get(i % itemPosY.size());
			if (Math.abs(along - centreAlong) <= BOOK_WIDTH / 2 && Math.abs(y - centreY) <= BOOK_HEIGHT / 2) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Must run after every change to items, or the spine names fall out of step with the slots.
	 */
	private void updateBookNames() {
		for (int i = 0; i < this.items.size(); ++i) {
			ItemStack stack = this.items.get(i);
			this.bookNames.set(i, stack.isEmpty() ? "" : stack.getHoverName().getString());
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		CompoundTag nbt = super.getUpdateTag(registries);
		ContainerHelper.saveAllItems(nbt, this.items, registries);
		return nbt;
	}

	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
		// Cleared first for the same reason as in onDataPacket: a slot missing from the tag is an
		// empty slot.
		this.items.clear();
		ContainerHelper.loadAllItems(tag, this.items, registries);
		this.updateBookNames();
		super.handleUpdateTag(tag, registries);
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		// The packet carries the tag from getUpdateTag, which holds the items.
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
		CompoundTag tag = pkt.getTag();
		if (tag != null) {
			// An emptied slot is not listed in the tag, so the list is cleared before reading.
			this.items.clear();
			ContainerHelper.loadAllItems(tag, this.items, registries);
			this.updateBookNames();
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		ContainerHelper.loadAllItems(tag, this.items, registries);
		this.updateBookNames();
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		ContainerHelper.saveAllItems(tag, this.items, registries);
	}

	@Override
	public void clearContent() {
		this.items.clear();
		// Only the names are refreshed; the change is not sent to clients.
		this.updateBookNames();
	}

	@Override
	public int getContainerSize() {
		return MODERN_BOOKSHELF_CONTAINER_SIZE;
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
		return this.items.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack taken = ContainerHelper.removeItem(this.items, slot, amount);
		this.updateBookNames();
		// Syncs only when something was actually taken. Flag 2 sends the change to clients.
		if (!taken.isEmpty() && this.level != null && !this.level.isClientSide) {
			this.setChanged();
			this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 2);
		}
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		// Unlike removeItem, this neither marks the shelf changed nor sends the change to clients.
		ItemStack taken = ContainerHelper.takeItem(this.items, slot);
		this.updateBookNames();
		return taken;
	}

	/**
	 * On the server the change is saved and sent to the clients, so the shelf shows it at once.
	 */
	@Override
	public void setItem(int slot, ItemStack stack) {
		this.items.set(slot, stack);
		this.updateBookNames();
		if (this.level != null && !this.level.isClientSide) {
			this.setChanged();
			this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 2);
		}
	}

	@Override
	public boolean stillValid(Player player) {
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		}
		return player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
	}
}
