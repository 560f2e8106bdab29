/*
 * Answers a client's request for a canvas image by calling
 * ServerboundMultipartCameraPacket.pushImageUpdate, at most once every 30 seconds for each player
 * and canvas id. The throttle state lives in the static requestTimestamps map, which all packets
 * on the server share. Each handle call first drops that player's entries older than 30 seconds,
 * then replies and records the time only when no recent entry exists.
 */
package com.landabex.modernlife.network.play.client;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundRequestCanvasPacket implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<ServerboundRequestCanvasPacket> TYPE = new CustomPacketPayload.Type<ServerboundRequestCanvasPacket>(
			ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_request_canvas_packet"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundRequestCanvasPacket> STREAM_CODEC = StreamCodec.ofMember(
		(msg, buffer) -> msg.write(buffer),
		(buffer) -> new ServerboundRequestCanvasPacket(buffer));

	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	private long uniqueId;
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Time of the last answered request, from System.currentTimeMillis.
	 */
	private static class RequestInfo {
		long timestamp;
	}
	
	/**
	 * Maps each player to its canvas ids and the time of the last reply; the WeakHashMap lets a
	 * player's entry go once nothing else references that Player object.
	 */
	private static Map<Player, Map<Long, RequestInfo>> requestTimestamps = new WeakHashMap<>();

	public ServerboundRequestCanvasPacket()
	{
		super();
	}
	
	public ServerboundRequestCanvasPacket(FriendlyByteBuf buffer)
	{
		this.read(buffer);
	}
	
	public ServerboundRequestCanvasPacket(long uniqueId)
	{
		super();
		this.uniqueId = uniqueId;
	}

	public void read(FriendlyByteBuf packet)
	{
		this.uniqueId = packet.readLong();
	}

	public void write(FriendlyByteBuf packet)
	{
		packet.writeLong(uniqueId);
	}

	public void handle(ServerGamePacketListener netHandler)
	{
		LOGGER.debug("Handle ServerboundRequestCanvasPacket");
		// Non-positive ids are ignored without touching the throttle map.
		if (this.uniqueId <= 0) {
			return;
		}
		if (netHandler instanceof ServerGamePacketListenerImpl) {
			ServerGamePacketListenerImpl serverHandler = ((ServerGamePacketListenerImpl)netHandler);
			long currentTime = System.currentTimeMillis();
			// With no recorded entry the timestamp stays 0, so timeDiff equals the current epoch
			// time and the first request always passes.
			long timestamp = 0;
			Map<Long, RequestInfo> requestMap = requestTimestamps.get(serverHandler.player);
			if (requestMap != null) {
				requestMap.values().removeIf(info -> currentTime - info.timestamp >= 30000L);
				RequestInfo requestInfo = requestMap.get(this.uniqueId);
				if (requestInfo != null) {
					timestamp = requestInfo.timestamp;
				}
			}
			else {
				requestMap = new HashMap<>();
			}
			long timeDiff = currentTime - timestamp;
			// Worked case: after a reply at t=100000 ms, a repeat at t=120000 is refused (diff
			// 20000); at t=130000 the purge above has removed the entry, the timestamp is 0 and a
			// new reply goes out.
			if (timeDiff >= 30000L) {
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.timestamp = currentTime;
				requestMap.put(uniqueId, requestInfo);
				// Stored on every reply, because requestMap may be the new empty map created
				// above.
				requestTimestamps.put(serverHandler.player, requestMap);
				
				ServerboundMultipartCameraPacket.pushImageUpdate(this.uniqueId, serverHandler.player);
				LOGGER.debug("sent reply to canvas request");
			}
		}
	}

}
