package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.items.CameraItem;

import java.util.function.Supplier;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CStopUsingCameraPacket implements IPacket<IServerPlayNetHandler> {
	private static final Logger LOGGER = LogManager.getLogger();
	
	public CStopUsingCameraPacket() {
		super();
	}
	
	public CStopUsingCameraPacket(PacketBuffer buffer) {
		this.func_148837_a(buffer);
	}
	
	@Override
	public void func_148837_a(PacketBuffer buffer) {
		//nothing to do here
	}

	@Override
	public void func_148840_b(PacketBuffer buffer) {
		//nothing to do here
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
            this.func_148833_a((IServerPlayNetHandler)ctx.get().getNetworkManager().func_150729_e());
        });
		ctx.get().setPacketHandled(true);
	}

	@Override
	public void func_148833_a(IServerPlayNetHandler p_148833_1_) {
		LOGGER.debug("Handle CStopUsingCameraPacket");
		if (p_148833_1_ instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler handler = (ServerPlayNetHandler)p_148833_1_;
			PlayerEntity player = handler.field_147369_b;
			CameraItem.usingCameraServer.put(player, false);
		}
	}

}
