/*
 * Holds a single item slot for a chess board, stored in the world save and sent to clients through
 * both the chunk update tag and block update packets. On the client, a received packet clears and
 * reloads the slot; if the open screen is a ChessScreen for this position, it is rebuilt so the
 * view shows the new contents.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.gui.chess.ChessScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;

import net.minecraft.client.Minecraft;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChessBoardBlockEntity extends BlockEntity implements Container  {

	public static final BlockEntityType<ChessBoardBlockEntity> CHESS_BOARD
			= BlockEntityType.Builder.of(ChessBoardBlockEntity::new, CustomBlocks.BLOCK_CHESS_BOARD.get()).build(null);
	
	private static final Logger LOGGER = LogManager.getLogger();
	public static final int CHESS_BOARD_CONTAINER_SIZE = 1;
	/**
	 * Returns the backing list itself, so writes through it change the saved and synced slot
	 * directly and bypass setItem.
	 */
	public NonNullList<ItemStack> getChessStack()
	{
		return chessStack;
	}

	private NonNullList<ItemStack> chessStack = NonNullList.withSize(CHESS_BOARD_CONTAINER_SIZE, ItemStack.EMPTY);
			
	public ChessBoardBlockEntity(BlockPos pPos, BlockState pBlockState) {
		super(CHESS_BOARD, pPos, pBlockState);
	}

	/**
	 * The base tag plus the slot, sent with the chunk and read back by handleUpdateTag.
	 */
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		CompoundTag nbt = super.getUpdateTag(registries);
		ContainerHelper.saveAllItems(nbt, this.chessStack, registries);
		return nbt;
	}

	/**
	 * The slot is not cleared first, so a slot absent from the tag keeps its current item.
	 */
	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
		ContainerHelper.loadAllItems(tag, this.chessStack, registries);
		
		super.handleUpdateTag(tag, registries);
	}

	/**
	 * create(this) fills the packet from getUpdateTag, so each packet carries the slot.
	 */
	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	/**
	 * Client only. If this board's ChessScreen is open, it is replaced with a new screen for this
	 * board's position, so it shows the state just received.
	 */
	@Override
	@OnlyIn(Dist.CLIENT)
	public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
		CompoundTag tag = pkt.getTag();
		if (tag != null) {
			// loadAllItems only sets slots listed in the tag, so clearing first makes a slot
			// missing from the packet become empty instead of keeping a stale piece.
			this.chessStack.clear();
			ContainerHelper.loadAllItems(tag, this.chessStack, registries);
			ModernLifeCommon.LOGGER.debug("onDataPacket update = " + this.chessStack);
			// A ChessScreen for another board's position is left open; only a screen for this
			// board is replaced.
			if (Minecraft.getInstance().screen instanceof ChessScreen chessScreen && this.getBlockPos().equals(chessScreen.getChessBoardPos())) {
				Minecraft.getInstance().setScreen(new ChessScreen(this.getBlockPos()));
			}
		}
	}
	
	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		
		ContainerHelper.loadAllItems(tag, this.chessStack, registries);
	}
	
	/**
	 * Writes only the slot, in the same layout that loadAdditional and the update tag readers
	 * expect.
	 */
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
		ContainerHelper.saveAllItems(nbt, this.chessStack, registries);
	}

	@Override
	public void clearContent() {
		this.chessStack.set(0, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return CHESS_BOARD_CONTAINER_SIZE;
	}

	@Override
	public boolean isEmpty() {
		return this.chessStack.get(0).isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		return chessStack.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(this.chessStack, slot, amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(this.chessStack, slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		this.chessStack.set(slot, stack);
	}

	/**
	 * False once another block entity occupies this position; otherwise true within 8 blocks of
	 * the centre, since 8 squared is 64: a player 8.1 away gives 65.61 and fails.
	 */
	@Override
	public boolean stillValid(Player player) {
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		} else {
			return player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
		}
	}
}
