/*
 * Tells the server that the sending player has stopped using the camera. The payload carries no
 * data: read and write do nothing, and handle stores false for the sender in
 * CameraItem.usingCameraServer.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.items.CameraItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundStopUsingCameraPacket implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<ServerboundStopUsingCameraPacket> TYPE = new CustomPacketPayload.Type<ServerboundStopUsingCameraPacket>(
			ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_stop_using_camera_packet"));

	/**
	 * Encoding goes through write and decoding through the buffer constructor. Both are empty, so
	 * the packet body is zero bytes, and any field added must be written and read in the same
	 * order.
	 */
	public static final StreamCodec<FriendlyByteBuf, ServerboundStopUsingCameraPacket> STREAM_CODEC = StreamCodec.ofMember(
		(msg, buffer) -> msg.write(buffer),
		(buffer) -> new ServerboundStopUsingCameraPacket(buffer));

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	private static final Logger LOGGER = LogManager.getLogger();
	
	public ServerboundStopUsingCameraPacket() {
		super();
	}
	
	public ServerboundStopUsingCameraPacket(FriendlyByteBuf buffer) {
		this.read(buffer);
	}
	
	public void read(FriendlyByteBuf buffer) {
		//nothing to do here
	}

	public void write(FriendlyByteBuf buffer) {
		//nothing to do here
	}
	
	public void handle(ServerGamePacketListener listener) {
		LOGGER.debug("Handle ServerboundStopUsingCameraPacket");
		if (listener instanceof ServerGamePacketListenerImpl) {
			ServerGamePacketListenerImpl handler = (ServerGamePacketListenerImpl)listener;
			// The entry is overwritten with false rather than removed, so the map keeps one entry
			// per player who has sent this packet; only senders reached through a
			// ServerGamePacketListenerImpl are recorded.
			CameraItem.usingCameraServer.put(handler.player, false);
		}
	}

}
