/*
 * Keeps one canvas stack for an easel block and carries it through saving, loading and client
 * sync. The same item-list helper writes the stack into the saved compound, the chunk-load tag and
 * the update packet, and reads it back from each. A received packet clears the list before
 * reading, while the tag and load paths read over the existing contents. Every inventory method
 * works on the single slot at index 0.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.NonNullList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EaselTileEntity extends TileEntity implements IInventory {

	/**
	 * Binds the constructor to the easel block alone.
	 */
	public static final TileEntityType<EaselTileEntity> EASEL = TileEntityType.Builder.<EaselTileEntity>func_223042_a(EaselTileEntity::new, new Block[] {
			CustomBlocks.BLOCK_EASEL
	}).func_206865_a(null);

	private static final Logger LOGGER = LogManager.getLogger();
	
	public static final int EASEL_CONTAINER_SIZE = 1;
	
	private NonNullList<ItemStack> canvasStack = NonNullList.<ItemStack>func_191197_a(EASEL_CONTAINER_SIZE, ItemStack.field_190927_a);
	/**
	 * Hands out the live list, so changes made through it are what the next save or update packet
	 * writes.
	 */
	public NonNullList<ItemStack> getCanvasStack() {
		return this.canvasStack;
	}
	
	public EaselTileEntity() {
		super(EASEL);
	}
	
	@Override
	public CompoundNBT func_189517_E_() {
		CompoundNBT nbt = super.func_189517_E_();
		ItemStackHelper.func_191282_a(nbt, canvasStack);
		return nbt;
	}

	@Override
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		ItemStackHelper.func_191283_b(tag, canvasStack);
		LOGGER.debug("tag update = " + canvasStack);
		super.handleUpdateTag(state, tag);
	}
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		CompoundNBT nbtTag = new CompoundNBT();
        ItemStackHelper.func_191282_a(nbtTag, canvasStack);
		// The packet tag holds only the item list, without the position entries the update tag
		// gets from its superclass.
		return new SUpdateTileEntityPacket(func_174877_v(), -1, nbtTag);
	}
	
	@Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
		CompoundNBT tag = pkt.func_148857_g();
		// Clearing first lets an emptied canvas come through, since empty stacks are left out when
		// the list is written.
		canvasStack.clear();
		ItemStackHelper.func_191283_b(tag, canvasStack);
		LOGGER.debug("onDataPacket update = " + canvasStack);
	}
	
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT compound) {
		super.func_230337_a_(state, compound);
		ItemStackHelper.func_191283_b(compound, canvasStack);
	}
	
	@Override
	public CompoundNBT func_189515_b(CompoundNBT compound) {
		super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, canvasStack);
        return compound;
	}
	
	@Override
	public void func_174888_l() {
		this.canvasStack.set(0, ItemStack.field_190927_a);
	}

	@Override
	public int func_70302_i_() {
		return EASEL_CONTAINER_SIZE;
	}

	@Override
	public boolean func_191420_l() {
		return this.canvasStack.get(0).func_190926_b();
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return this.canvasStack.get(index);
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		return ItemStackHelper.func_188382_a(this.canvasStack, index, count);
	}

	@Override
	public ItemStack func_70304_b(int index) {
		return ItemStackHelper.func_188383_a(this.canvasStack, index);
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		this.canvasStack.set(index, stack);
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		// Returns false once the world holds another tile entity at this position, or none.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
			return false;
		}
		// Squared distance to the block centre must be at most 64, that is, within 8 blocks.
		return player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D,
				(double) this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}
	
}
