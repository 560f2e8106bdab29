/*
 * Sends mod payloads through NeoForge's PacketDistributor and registers nineteen client-to-server
 * payloads and four server-to-client payloads, each with its TYPE, STREAM_CODEC and handler, under
 * one protocol version. Every handler only passes work to enqueueWork, which runs it on the main
 * game thread. The payload's own handle method then receives a connection: the sending player's
 * server connection for serverbound payloads, and the local client connection for clientbound
 * ones. The send methods keep no state, so the shared INSTANCE is just an entry point.
 */
package com.landabex.modernlife.core;

import com.landabex.modernlife.network.play.client.ClientboundBulletHolePacket;
import com.landabex.modernlife.network.play.client.ClientboundFlashlightUpdatePacket;
import com.landabex.modernlife.network.play.client.ClientboundMultipartCanvasPacket;
import com.landabex.modernlife.network.play.client.ClientboundWinchDummyPacket;
import com.landabex.modernlife.network.play.client.ServerboundBikeDismountPacket;
import com.landabex.modernlife.network.play.client.ServerboundBookCancelPacket;
import com.landabex.modernlife.network.play.client.ServerboundCameraPacket;
import com.landabex.modernlife.network.play.client.ServerboundCanvasChecksumPacket;
import com.landabex.modernlife.network.play.client.ServerboundCanvasCopyRequestPacket;
import com.landabex.modernlife.network.play.client.ServerboundCanvasPacket;
import com.landabex.modernlife.network.play.client.ServerboundChainsawTargetPacket;
import com.landabex.modernlife.network.play.client.ServerboundChessStatePacket;
import com.landabex.modernlife.network.play.client.ServerboundFuelLevelPacket;
import com.landabex.modernlife.network.play.client.ServerboundGuitarPacket;
import com.landabex.modernlife.network.play.client.ServerboundHitscanPacket;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.landabex.modernlife.network.play.client.ServerboundMultipartEaselPacket;
import com.landabex.modernlife.network.play.client.ServerboundPrintSizePacket;
import com.landabex.modernlife.network.play.client.ServerboundRadiatorPacket;
import com.landabex.modernlife.network.play.client.ServerboundRequestCanvasPacket;
import com.landabex.modernlife.network.play.client.ServerboundStopUsingCameraPacket;
import com.landabex.modernlife.network.play.client.ServerboundTrashCanPacket;
import com.landabex.modernlife.network.play.client.ServerboundWirelessChannelPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModernLifeNetwork
{
	/**
	 * Passed to event.registrar so every payload below is registered under this version string,
	 * which NeoForge compares between client and server when they connect.
	 */
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * The send methods are instance methods but read no fields, so this one instance serves every
	 * caller.
	 */
	public static final ModernLifeNetwork INSTANCE = new ModernLifeNetwork();
	
	/**
	 * Only meaningful on a client with a live connection, and the payload must be one registered
	 * with playToServer below.
	 */
	public void sendToServer(CustomPacketPayload payload) 
	{
		PacketDistributor.sendToServer(payload);
	}
	
	/**
	 * Sends to every player on the current server, so it is called from the server side with a
	 * payload registered via playToClient.
	 */
	public void sendToAll(CustomPacketPayload payload) 
	{
		PacketDistributor.sendToAllPlayers(payload);
	}
	
	/**
	 * Targets a single connected player, and the same playToClient registration requirement
	 * applies.
	 */
	public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload)
	{
		PacketDistributor.sendToPlayer(player, payload);
	}
	
	/**
	 * Has no SubscribeEvent annotation, so it runs only once added as a listener for
	 * RegisterPayloadHandlersEvent. Every payload the send methods above carry needs to appear
	 * here.
	 */
	public static void register(RegisterPayloadHandlersEvent event)
	{
		PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
		// playToServer declares the payload as travelling from client to server. TYPE identifies
		// it on the wire and STREAM_CODEC encodes and decodes it, so both sides must share the
		// same codec.
		registrar.playToServer(
			      ServerboundBikeDismountPacket.TYPE, 
			      ServerboundBikeDismountPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  // ctx.player() is the sending player, a ServerPlayer on the server side, and
					  // its connection is what handle receives. The work is queued to the main
					  // thread so handle can touch game state. Each serverbound registration below
					  // repeats this shape unchanged.
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundBookCancelPacket.TYPE, 
			      ServerboundBookCancelPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundCameraPacket.TYPE, 
			      ServerboundCameraPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundCanvasChecksumPacket.TYPE, 
			      ServerboundCanvasChecksumPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundCanvasCopyRequestPacket.TYPE, 
			      ServerboundCanvasCopyRequestPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundCanvasPacket.TYPE, 
			      ServerboundCanvasPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundChainsawTargetPacket.TYPE, 
			      ServerboundChainsawTargetPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundChessStatePacket.TYPE, 
			      ServerboundChessStatePacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundFuelLevelPacket.TYPE, 
			      ServerboundFuelLevelPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundGuitarPacket.TYPE, 
			      ServerboundGuitarPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundHitscanPacket.TYPE, 
			      ServerboundHitscanPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		// ModernLifeConfig.reinit sets this class's static cameraImageExtension and
		// easelImageExtension fields, so their values depend on the last config load or reload.
		registrar.playToServer(
			      ServerboundMultipartCameraPacket.TYPE, 
			      ServerboundMultipartCameraPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundMultipartEaselPacket.TYPE, 
			      ServerboundMultipartEaselPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundPrintSizePacket.TYPE, 
			      ServerboundPrintSizePacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundRadiatorPacket.TYPE, 
			      ServerboundRadiatorPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundRequestCanvasPacket.TYPE, 
			      ServerboundRequestCanvasPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundStopUsingCameraPacket.TYPE, 
			      ServerboundStopUsingCameraPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		registrar.playToServer(
			      ServerboundTrashCanPacket.TYPE, 
			      ServerboundTrashCanPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		// This is the last serverbound payload, and a new client-to-server payload would be added
		// beside it with the same enqueueWork handler shape.
		registrar.playToServer(
			      ServerboundWirelessChannelPacket.TYPE, 
			      ServerboundWirelessChannelPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(((ServerPlayer)ctx.player()).connection));
				  }
			    );
		// playToClient declares server-to-client payloads, whose handlers run on the receiving
		// client.
		registrar.playToClient(
			      ClientboundBulletHolePacket.TYPE, 
			      ClientboundBulletHolePacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  // Minecraft.getInstance() is the client game object, and getConnection()
					  // returns its packet listener, which handle receives in place of the server
					  // connection used above.
					  ctx.enqueueWork(() -> payload.handle(Minecraft.getInstance().getConnection()));
				  }
			    );
		registrar.playToClient(
			      ClientboundFlashlightUpdatePacket.TYPE, 
			      ClientboundFlashlightUpdatePacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(Minecraft.getInstance().getConnection()));
				  }
			    );
		registrar.playToClient(
			      ClientboundMultipartCanvasPacket.TYPE, 
			      ClientboundMultipartCanvasPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(Minecraft.getInstance().getConnection()));
				  }
			    );
		// This uses the same handler shape as the three clientbound payloads above.
		registrar.playToClient(
			      ClientboundWinchDummyPacket.TYPE, 
			      ClientboundWinchDummyPacket.STREAM_CODEC, 
			      (payload, ctx) -> {
					  ctx.enqueueWork(() -> payload.handle(Minecraft.getInstance().getConnection()));
				  }
			    );
	}
	
	
}
