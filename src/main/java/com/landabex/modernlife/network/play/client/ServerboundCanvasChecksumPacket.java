/*
 * Checks a client's copy of a canvas image against the server's. The client sends the canvas id
 * and its checksum. On the server, handle takes the cached hash from
 * ServerboundMultipartCameraPacket.canvasHashCodes, or asks ModernLifeCommon to recompute it, and
 * on any mismatch calls ServerboundMultipartCameraPacket.pushImageUpdate for the sending player;
 * matching checksums produce no reply.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.ModernLifeCommon;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * The client reports the checksum of the canvas image it holds. When the server's checksum for
 * that id differs, the server pushes its image again.
 */
public class ServerboundCanvasChecksumPacket implements CustomPacketPayload {
	public static final Type<ServerboundCanvasChecksumPacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_canvas_checksum_packet"));

	/**
	 * Encoding goes through write and decoding through the buffer constructor, which calls read,
	 * so those two methods alone define the wire layout: one long, then one int.
	 */
	public static final StreamCodec<FriendlyByteBuf, ServerboundCanvasChecksumPacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundCanvasChecksumPacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	private long uniqueId;
	private int checksum;
	
	public ServerboundCanvasChecksumPacket() {}
	
	public ServerboundCanvasChecksumPacket(long uniqueId, int checksum) {
		this.uniqueId = uniqueId;
		this.checksum = checksum;
	}
	
	public ServerboundCanvasChecksumPacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	
	public void read(FriendlyByteBuf buffer) {
		this.uniqueId = buffer.readLong();
		this.checksum = buffer.readInt();
	}
	
	public void write(FriendlyByteBuf buffer) {
		buffer.writeLong(this.uniqueId);
		buffer.writeInt(this.checksum);
	}
	
	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundCanvasChecksumPacket");
		// Ids of zero or below are dropped before any cache lookup or recompute.
		if (this.uniqueId <= 0) {
			return;
		}
		if (handler instanceof ServerGamePacketListenerImpl) {
			ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
			// The cached checksum is computed from the image file when the server has none yet.
			ServerboundMultipartCameraPacket.CanvasHashCodeData chcd = ServerboundMultipartCameraPacket.canvasHashCodes.get(this.uniqueId);
			int serverChecksum;
			if (chcd != null && chcd.hashCode != null) {
				serverChecksum = chcd.hashCode;
			} else {
				serverChecksum = ModernLifeCommon.recomputeOneChecksum(this.uniqueId);
			}
			// Any difference triggers a full push: for example, client 42 against server 17 sends
			// the image, while equal values send nothing.
			if (serverChecksum != this.checksum) {
				ServerboundMultipartCameraPacket.pushImageUpdate(this.uniqueId, serverHandler.player);
			}
		}
	}
}
