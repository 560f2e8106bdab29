package com.landabex.modernlife.network.play.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CRequestCanvasPacket implements IPacket<IServerPlayNetHandler>
{
	private long uniqueId;
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	private static class RequestInfo {
		long timestamp;
	}
	
	private static Map<PlayerEntity, Map<Long, RequestInfo>> requestTimestamps = new HashMap<>();

	public CRequestCanvasPacket()
	{
		super();
	}
	
	public CRequestCanvasPacket(PacketBuffer buffer)
	{
		this.func_148837_a(buffer);
	}
	
	public CRequestCanvasPacket(long uniqueId)
	{
		super();
		this.uniqueId = uniqueId;
	}

	@Override
	public void func_148837_a(PacketBuffer packet)
	{
		this.uniqueId = packet.readLong();
	}

	@Override
	public void func_148840_b(PacketBuffer packet)
	{
		packet.writeLong(uniqueId);
	}

	@Override
	public void func_148833_a(IServerPlayNetHandler netHandler)
	{
		LOGGER.debug("Handle CRequestCanvasPacket");
		if (this.uniqueId <= 0) {
			return;
		}
		if (netHandler instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler serverHandler = ((ServerPlayNetHandler)netHandler);
			long currentTime = System.currentTimeMillis();
			long timestamp = 0;
			Map<Long, RequestInfo> requestMap = requestTimestamps.get(serverHandler.field_147369_b);
			if (requestMap != null) {
				RequestInfo requestInfo = requestMap.get(this.uniqueId);
				if (requestInfo != null) {
					timestamp = requestInfo.timestamp;
				}
			}
			else {
				requestMap = new HashMap<>();
			}
			long timeDiff = currentTime - timestamp;
			if (timeDiff >= 30000L) {
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.timestamp = currentTime;
				requestMap.put(uniqueId, requestInfo);
				requestTimestamps.put(serverHandler.field_147369_b, requestMap);
				
				CMultipartCameraPacket.pushImageUpdate(this.uniqueId, serverHandler.field_147369_b);
				LOGGER.debug("sent reply to canvas request");
			}
		}
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
            this.func_148833_a((IServerPlayNetHandler)ctx.get().getNetworkManager().func_150729_e());
        });
		ctx.get().setPacketHandled(true);
	}

}
