/*
 * Server-to-client payload carrying one player's flashlight on/off state. The codec writes an int
 * entity id, then a boolean. On the client, handle looks the id up in the current level and
 * records the state in FlashlightItem.usingFlashlight for that Player.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.items.FlashlightItem;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClientboundFlashlightUpdatePacket implements CustomPacketPayload {
	public static final Type<ClientboundFlashlightUpdatePacket> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "clientbound_flashlight_update_packet"));

	public static final StreamCodec<FriendlyByteBuf, ClientboundFlashlightUpdatePacket> STREAM_CODEC = StreamCodec.ofMember(
			(packet, buffer) -> packet.write(buffer),
			(buffer) -> new ClientboundFlashlightUpdatePacket(buffer)
	);

	public @Override Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Entity id of the player whose flashlight changed; a negative value makes handle do nothing.
	 */
	private int playerId;
	private boolean flashlightState;
	
	public ClientboundFlashlightUpdatePacket() {}
	
	public ClientboundFlashlightUpdatePacket(FriendlyByteBuf buffer) {
		this.read(buffer);
	}
	
	public ClientboundFlashlightUpdatePacket(int playerId, boolean flashlightState) {
		this.playerId = playerId;
		this.flashlightState = flashlightState;
	}
	
	/**
	 * Field order must match write: int id first, then the boolean.
	 */
	public void read(FriendlyByteBuf buffer) {
		this.playerId = buffer.readInt();
		this.flashlightState = buffer.readBoolean();
	}
	
	public void write(FriendlyByteBuf buffer) {
		buffer.writeInt(this.playerId);
		buffer.writeBoolean(this.flashlightState);
	}
	
	public void handle(ClientGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ClientboundFlashlightUpdatePacket");
		
		// Checked before any client lookup, so a negative id is dropped without touching the
		// level.
		if (this.playerId < 0)
			return;
		
		if (handler instanceof ClientPacketListener) {
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() { 
				@Override public void run() {
					final ClientPacketListener clientHandler = ((ClientPacketListener)handler);
					final Level world = clientHandler.getLevel();
					Entity entity = world.getEntity(playerId);
					// Ids that resolve to no entity, or to a non-player, are ignored. Unlike the
					// bullet hole packet, the local player is updated too.
					if (entity instanceof Player) {
						// Overwrites any earlier state stored for this player.
						FlashlightItem.usingFlashlight.put((Player)entity, flashlightState);
					}
				}
			});
		}
	}
}
