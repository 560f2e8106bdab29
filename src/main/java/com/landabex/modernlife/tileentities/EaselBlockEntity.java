/*
 * Keeps one item stack, the canvas, in an easel block and carries it between world save, server
 * and client. The Container methods read and write the canvasStack list directly. getUpdateTag and
 * getUpdatePacket send that list to the client, where handleUpdateTag and onDataPacket load it
 * back. saveAdditional and loadAdditional store the same list with the world under the item-list
 * format of ContainerHelper.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;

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

public class EaselBlockEntity extends BlockEntity implements Container
{
	public static final BlockEntityType<EaselBlockEntity> EASEL = BlockEntityType.Builder.of(EaselBlockEntity::new, new Block[]{CustomBlocks.BLOCK_EASEL.get()}).build(null);

	private static final Logger LOGGER = LogManager.getLogger();
	public static final int EASEL_CONTAINER_SIZE = 1;
	
	/**
	 * Fixed at one slot, so the Container methods only ever use index 0; empty slots hold
	 * ItemStack.EMPTY, never null.
	 */
	private NonNullList<ItemStack> canvasStack = NonNullList.withSize(EASEL_CONTAINER_SIZE, ItemStack.EMPTY);
	
	/**
	 * Returns the live list rather than a copy, so changes made through it alter the container's
	 * contents directly.
	 */
	public NonNullList<ItemStack> getCanvasStack()
	{
		return canvasStack;
	}
	
	public EaselBlockEntity(BlockPos pos, BlockState state)
	{
		super(EASEL, pos, state);
	}
	
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries)
	{
		//method gets synced on chunk load (server to client)
		CompoundTag nbt = super.getUpdateTag(registries);
        // Adds the item list to the base tag so a client loading the chunk sees the current canvas
        // without a separate packet.
        ContainerHelper.saveAllItems(nbt, canvasStack, registries);
        return nbt;
	}

	@Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries)
    {
        // The tag is loaded over the current list without clearing it, unlike onDataPacket below.
        ContainerHelper.loadAllItems(tag, canvasStack, registries);
        ModernLifeCommon.LOGGER.debug("tag update = " + this.canvasStack);
        super.handleUpdateTag(tag, registries);
    }
	
	@Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
    }
	
	@Override
    public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries)
    {
		CompoundTag tag = pkt.getTag();
		if (tag != null) {
			// Clearing first matters because loadAllItems only sets slots listed in the tag, so an
			// easel emptied on the server would otherwise keep showing its old canvas on the
			// client.
			this.canvasStack.clear();
			ContainerHelper.loadAllItems(tag, canvasStack, registries);
			ModernLifeCommon.LOGGER.debug("onDataPacket update = " + this.canvasStack);
		}
    }
	
	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		ContainerHelper.loadAllItems(tag, canvasStack, registries);
	}
	
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		ContainerHelper.saveAllItems(tag, this.canvasStack, registries);
	}
	
	@Override
	public void clearContent() {
		// Only slot 0 exists, so emptying it clears the whole container.
		this.canvasStack.set(0, ItemStack.EMPTY);
	} 
	
	@Override 
	public int getContainerSize() {
		return EaselBlockEntity.EASEL_CONTAINER_SIZE; 
	}
	
	@Override
	public boolean isEmpty() {
		return this.canvasStack.get(0).isEmpty();
	} 
	
	@Override
	public ItemStack getItem(int slot) {
		// Any slot other than 0 is out of range for the one-element list and throws.
		return this.canvasStack.get(slot);
	} 
	
	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(this.canvasStack, slot, amount);
	} 
	
	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(this.canvasStack, slot);
	} 
	
	@Override
	public void setItem(int slot, ItemStack stack) {
		this.canvasStack.set(slot, stack);
	} 
	
	@Override
	public boolean stillValid(Player player) {
		// Becomes invalid once this block entity has been removed or replaced at its position.
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		}
		// The player must stay within 8 blocks of the block centre, since 64 is 8 squared; for a
		// block at (0,64,0), a player at (8.5,64.5,0.5) is exactly 64 away and still passes.
		return player.distanceToSqr(worldPosition.getX()+0.5D, worldPosition.getY()+0.5D, worldPosition.getZ()+0.5D) <= 64.0D;
	}
	
}
