/*
 * Stores an 18-slot item inventory for the night stand and kitchen cabinet blocks that share this
 * block entity type. The same `items` list is written to disk by `saveAdditional` and read back by
 * `loadAdditional`. It is also sent to clients through `getUpdateTag` and the data packet, so the
 * client copy can show the contents. The `Container` methods read and write that list by slot
 * index, so every valid slot lies in the range 0 to 17.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NightStandBlockEntity extends BlockEntity implements Container
{
	/**
	 * One type covers every block in this array, so any of these blocks creates a
	 * `NightStandBlockEntity` through the two-argument constructor. Each `CustomBlocks` entry is
	 * resolved with `get()` while this class initializes, so all of them must be resolvable by
	 * then. `build(null)` passes no data fixer type.
	 */
	public static final BlockEntityType<NightStandBlockEntity> NIGHT_STAND = BlockEntityType.Builder.of(
		NightStandBlockEntity::new,
		new Block[] 
		{
			CustomBlocks.BLOCK_ACACIA_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_BIRCH_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_CRIMSON_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_DARK_OAK_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_JUNGLE_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_OAK_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_SPRUCE_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_WARPED_NIGHT_STAND.get(), 
			CustomBlocks.BLOCK_ACACIA_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_ACACIA_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_BIRCH_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_BIRCH_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CRIMSON_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CRIMSON_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_DARK_OAK_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_DARK_OAK_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_JUNGLE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_JUNGLE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_OAK_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_OAK_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_SPRUCE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_SPRUCE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_WARPED_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_WARPED_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_COBBLESTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_COBBLESTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_STONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_STONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_STONE_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_STONE_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CRACKED_STONE_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CRACKED_STONE_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_MOSSY_STONE_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_MOSSY_STONE_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_STONE_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_STONE_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CLAY_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CLAY_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_SAND_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_SAND_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_RED_SAND_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_RED_SAND_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_SMOOTH_STONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_SMOOTH_STONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_GRAVEL_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_GRAVEL_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_GRANITE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_GRANITE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_GRANITE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_GRANITE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_DIORITE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_DIORITE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_DIORITE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_DIORITE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_OBSIDIAN_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_OBSIDIAN_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_ANDESITE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_ANDESITE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_ANDESITE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_ANDESITE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_MOSSY_COBBLESTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_MOSSY_COBBLESTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_TERRACOTTA_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_TERRACOTTA_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_SANDSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_SANDSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_SANDSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_SANDSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CUT_SANDSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CUT_SANDSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_RED_SANDSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_RED_SANDSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_RED_SANDSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_RED_SANDSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CUT_RED_SANDSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CUT_RED_SANDSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_PRISMARINE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_PRISMARINE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_PRISMARINE_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_PRISMARINE_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_DARK_PRISMARINE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_DARK_PRISMARINE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_BLACKSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_BLACKSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_BLACKSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_BLACKSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_BLACKSTONE_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_POLISHED_BLACKSTONE_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_POLISHED_BLACKSTONE_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_POLISHED_BLACKSTONE_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_NETHERRACK_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_NETHERRACK_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_NETHER_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_NETHER_BRICKS_KITCHEN_DRAWER_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_NETHER_BRICKS_KITCHEN_CABINET.get(), 
			CustomBlocks.BLOCK_CHISELED_NETHER_BRICKS_KITCHEN_DRAWER_CABINET.get()
		}
	).build(null);
	
	private static final Logger LOGGER = LogManager.getLogger();
	public static final int NIGHT_STAND_CONTAINER_SIZE = 18;
	/**
	 * `NonNullList` starts with every slot set to `ItemStack.EMPTY` and rejects null, so an empty
	 * slot is always `EMPTY` rather than null. Its size never changes after this point.
	 */
	private NonNullList<ItemStack> items = NonNullList.<ItemStack>withSize(NIGHT_STAND_CONTAINER_SIZE, ItemStack.EMPTY);
	
	public NonNullList<ItemStack> getItems() {
		return this.items;
	}

	/**
	 * Its signature matches the block entity supplier that the type builder above takes as
	 * `NightStandBlockEntity::new`. The type passed up is always `NIGHT_STAND`.
	 */
	public NightStandBlockEntity(BlockPos pos, BlockState state)
	{
		super(NightStandBlockEntity.NIGHT_STAND, pos, state);
	}
	
	/**
	 * Lets a caller supply a different block entity type while keeping this inventory behaviour.
	 */
	public NightStandBlockEntity(BlockEntityType<NightStandBlockEntity> blockEntityType, BlockPos pos, BlockState state)
	{
		super(blockEntityType, pos, state);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		CompoundTag nbt = super.getUpdateTag(registries);
		ContainerHelper.saveAllItems(nbt, items, registries);
		return nbt;
	}

	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
		ContainerHelper.loadAllItems(tag, this.items, registries);
		super.handleUpdateTag(tag, registries);
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
		CompoundTag tag = pkt.getTag();
		if (tag != null) {
			ContainerHelper.loadAllItems(tag, this.items, registries);
		}
	}

	/**
	 * The base state is read first, then the item list is read from the same tag that
	 * `saveAdditional` wrote.
	 */
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		super.loadAdditional(tag, registries);

		ContainerHelper.loadAllItems(tag, this.items, registries);
	}

	/**
	 * `ContainerHelper.saveAllItems` writes the item list into the tag together with each stack's
	 * slot index, which `loadAllItems` uses to put each stack back in place.
	 */
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		ContainerHelper.saveAllItems(tag, this.items, registries);
	}

	/**
	 * Sets each slot to `EMPTY` rather than clearing the list, so its size of 18 is kept.
	 */
	public void clearContent()
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			this.items.set(i, ItemStack.EMPTY);
		}
	}

	/**
	 * Returns the constant rather than `items.size()`. The two agree because the list is built
	 * with this size and never resized.
	 */
	public int getContainerSize()
	{
		return NIGHT_STAND_CONTAINER_SIZE;
	}

	/**
	 * Stops at the first non-empty stack, so the scan reaches all 18 slots only when the stand is
	 * empty.
	 */
	public boolean isEmpty()
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			ItemStack itemstack = this.items.get(i);
			if (!itemstack.isEmpty())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the stored stack itself, not a copy, so changing it changes the inventory. A slot
	 * outside 0 to 17 makes the list throw.
	 */
	public ItemStack getItem(int slot)
	{
		return this.items.get(slot);
	}

	/**
	 * `ContainerHelper.removeItem` splits up to `amount` items off the stack in `slot` and returns
	 * the removed part. Whatever remains stays in the slot.
	 */
	public ItemStack removeItem(int slot, int amount)
	{
		return ContainerHelper.removeItem(this.items, slot, amount);
	}

	/**
	 * `ContainerHelper.takeItem` returns the whole stack in `slot` and leaves `EMPTY` in its
	 * place.
	 */
	public ItemStack removeItemNoUpdate(int slot)
	{
		return ContainerHelper.takeItem(this.items, slot);
	}

	/**
	 * Replaces the stack outright. A null stack is rejected by the `NonNullList`.
	 */
	public void setItem(int slot, ItemStack stack)
	{
		this.items.set(slot, stack);
	}

	/**
	 * Returns false once this entity is no longer the one stored at its position. Otherwise it
	 * compares the squared distance from the block centre (hence the +0.5 offsets) against 64,
	 * which means 8 blocks. For example, a player 8 blocks away gives 64, which passes, while one
	 * 8.5 blocks away gives 72.25, which fails.
	 */
	public boolean stillValid(Player player)
	{
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		} else {
			return player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
		 }
	}
}
