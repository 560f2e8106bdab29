/*
 * Holds a single item stack for a chess board block and keeps it in step between save data, the
 * client and any open chess screen. The same item-list helper writes the stack into the saved
 * compound, the chunk-load tag and the block update packet, and reads it back from each. On the
 * client a received packet first empties the slot, then reloads it, then reopens the chess screen
 * if that screen shows this board's position. The inventory methods all act on the one-slot list,
 * so index 0 is the only valid slot.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.gui.chess.ChessScreen;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChessBoardTileEntity extends TileEntity implements IInventory {

	/**
	 * Ties the no-argument constructor to the chess board block alone; the constructor hands this
	 * type to the superclass.
	 */
	public static final TileEntityType<ChessBoardTileEntity> CHESS_BOARD = TileEntityType.Builder.<ChessBoardTileEntity>func_223042_a(ChessBoardTileEntity::new, new Block[] {
			CustomBlocks.BLOCK_CHESS_BOARD
	}).func_206865_a(null);

	private static final Logger LOGGER = LogManager.getLogger();
	
	public static final int CHESS_BOARD_CONTAINER_SIZE = 1;
	
	/**
	 * Sized once to one empty stack and never replaced; only its slot is set, so references handed
	 * out by the getter stay live.
	 */
	private NonNullList<ItemStack> chessStack = NonNullList.<ItemStack>func_191197_a(CHESS_BOARD_CONTAINER_SIZE, ItemStack.field_190927_a);
	/**
	 * Returns the list itself, not a copy, so callers that change it change the board's state.
	 */
	public NonNullList<ItemStack> getCanvasStack() {
		return this.chessStack;
	}
	
	public ChessBoardTileEntity() {
		super(CHESS_BOARD);
	}
	
	@Override
	public CompoundNBT func_189517_E_() {
		CompoundNBT nbt = super.func_189517_E_();
		ItemStackHelper.func_191282_a(nbt, chessStack);
		return nbt;
	}

	@Override
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		ItemStackHelper.func_191283_b(tag, chessStack);
		super.handleUpdateTag(state, tag);
	}
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		CompoundNBT nbtTag = new CompoundNBT();
        ItemStackHelper.func_191282_a(nbtTag, chessStack);
		return new SUpdateTileEntityPacket(func_174877_v(), -1, nbtTag);
	}
	
	/**
	 * Client only, since it touches the screen; replacing this board's open ChessScreen with a new
	 * instance makes it redraw from the just-received stack.
	 */
	@Override
    @OnlyIn(Dist.CLIENT)
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
		CompoundNBT tag = pkt.func_148857_g();
		// Emptying the slot first matters because the helper leaves empty stacks out when writing,
		// so a board cleared on the server sends no entry and would otherwise keep its old item
		// here.
		this.func_174888_l();
		ItemStackHelper.func_191283_b(tag, chessStack);
		LOGGER.debug("onDataPacket update = " + this.chessStack);
		// Reopen the chess screen so it shows the updated board
		if (Minecraft.func_71410_x().field_71462_r instanceof ChessScreen && this.func_174877_v().equals(((ChessScreen)Minecraft.func_71410_x().field_71462_r).getChessBoardPos())) {
			Minecraft.func_71410_x().func_147108_a(new ChessScreen(this.func_174877_v()));
		}
	}
	
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT compound) {
		super.func_230337_a_(state, compound);
		ItemStackHelper.func_191283_b(compound, chessStack);
	}
	
	@Override
	public CompoundNBT func_189515_b(CompoundNBT compound) {
		super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, chessStack);
        return compound;
	}
	
	@Override
	public void func_174888_l() {
		this.chessStack.set(0, ItemStack.field_190927_a);
	}

	@Override
	public int func_70302_i_() {
		return CHESS_BOARD_CONTAINER_SIZE;
	}

	@Override
	public boolean func_191420_l() {
		return this.chessStack.get(0).func_190926_b();
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return this.chessStack.get(index);
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		return ItemStackHelper.func_188382_a(this.chessStack, index, count);
	}

	@Override
	public ItemStack func_70304_b(int index) {
		return ItemStackHelper.func_188383_a(this.chessStack, index);
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		this.chessStack.set(index, stack);
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		// Rejects use once this position holds a different tile entity or none, for example after
		// the block is broken.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
			return false;
		}
		// Compares squared distance to the block centre: 64 is 8 blocks, so a player 8 blocks away
		// passes and one 8.1 away fails.
		return player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D,
				(double) this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}
	
}
