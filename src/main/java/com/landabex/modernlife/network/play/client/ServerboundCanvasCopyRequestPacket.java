/*
 * Carries a photocopy order from a client: the canvas id, the number of copies, an NBT tag and the
 * photocopier's position. On the server, handle checks that the position is loaded and within the
 * player's reach. It then passes the id, the tag and a clamped copy count to
 * PhotocopierBlockEntity.addTaskToQueue, and ignores any other kind of block entity at that
 * position.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.tileentities.PhotocopierBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Asks the photocopier at pos to queue copies of the canvas with the given id.
 */
public class ServerboundCanvasCopyRequestPacket implements CustomPacketPayload {
	public static final Type<ServerboundCanvasCopyRequestPacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_canvas_copy_request_packet"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundCanvasCopyRequestPacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundCanvasCopyRequestPacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	/**
	 * Bounds used by sanitizeNumberOfCopies; counts outside them are clamped, never rejected.
	 */
	public static final int MIN_COPIES = 1;
	public static final int MAX_COPIES = 64;
	
	private long uniqueId;
	private int copies;
	private CompoundTag nbt;
	private BlockPos pos;
	
	public ServerboundCanvasCopyRequestPacket() {}
	
	public ServerboundCanvasCopyRequestPacket(long uniqueId, int copies, CompoundTag nbt, BlockPos pos) {
		this.uniqueId = uniqueId;
		this.copies = copies;
		this.nbt = nbt;
		this.pos = pos;
	}
	
	public ServerboundCanvasCopyRequestPacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	
	/**
	 * Keeps a copy count within MIN_COPIES..MAX_COPIES; the screen shows and sends only such counts.
	 */
	public static int sanitizeNumberOfCopies(int copies) {
		// Worked cases: 0 becomes 1, 100 becomes 64, and 10 passes through unchanged.
		if (copies < MIN_COPIES) {
			return MIN_COPIES;
		}
		if (copies > MAX_COPIES) {
			return MAX_COPIES;
		}
		return copies;
	}
	
	/**
	 * Field order must mirror write exactly: long id, int copies, NBT tag, block position.
	 */
	public void read(FriendlyByteBuf buffer) {
		this.uniqueId = buffer.readLong();
		this.copies = buffer.readInt();
		this.nbt = buffer.readNbt();
		this.pos = buffer.readBlockPos();
	}
	
	public void write(FriendlyByteBuf buffer) {
		buffer.writeLong(this.uniqueId);
		buffer.writeInt(this.copies);
		buffer.writeNbt(this.nbt);
		buffer.writeBlockPos(this.pos);
	}
	
	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundCanvasCopyRequestPacket");
		// Only a packet built with the no-arg constructor has a null pos; read always fills it.
		if (this.pos == null) {
			return;
		}
		if (handler instanceof ServerGamePacketListenerImpl) {
			ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
			Level world = serverHandler.player.serverLevel();
			// canInteractWithBlock with 1.0 of extra range limits requests to blocks the player
			// could reach, and the isLoaded check keeps getBlockEntity away from unloaded chunks.
			if (world != null && world.isLoaded(this.pos) && serverHandler.player.canInteractWithBlock(this.pos, 1.0)) {
				BlockEntity tileEntity = world.getBlockEntity(this.pos);
				// The count is clamped here as well, because it comes straight from the buffer,
				// where the screen's limits do not apply.
				if (tileEntity instanceof PhotocopierBlockEntity) {
					((PhotocopierBlockEntity)tileEntity).addTaskToQueue(this.uniqueId, this.nbt, sanitizeNumberOfCopies(this.copies));
				}
			}
		}
	}
}
