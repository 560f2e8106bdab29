/*
 * Receives the fuel level that a motorboat's driver computes on its own client. handle looks the
 * entity up by id in the sender's level and stores the value with setSyncedFuelLevel only when
 * every check passes; otherwise the packet is dropped without a reply.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.entity.MotorboatEntity;
import com.landabex.modernlife.core.ModernLifeCommon;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The motorboat burns its fuel on the client of its driver, which reports the fuel level (0 to 1)
 * here so that the server and the other players see it.
 */
public class ServerboundFuelLevelPacket implements CustomPacketPayload {
	public static final Type<ServerboundFuelLevelPacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_fuel_level_packet"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundFuelLevelPacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundFuelLevelPacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	/**
	 * Resolved with Level.getEntity, which looks up the entity's runtime network id.
	 */
	private int entityId;
	private float fuelLevel;
	
	public ServerboundFuelLevelPacket() {}
	
	public ServerboundFuelLevelPacket(int entityId, float fuelLevel) {
		this.entityId = entityId;
		this.fuelLevel = fuelLevel;
	}
	
	public ServerboundFuelLevelPacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	
	/**
	 * Int, then float, matching write.
	 */
	public void read(FriendlyByteBuf buffer) {
		this.entityId = buffer.readInt();
		this.fuelLevel = buffer.readFloat();
	}
	
	public void write(FriendlyByteBuf buffer) {
		buffer.writeInt(this.entityId);
		buffer.writeFloat(this.fuelLevel);
	}
	
	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundFuelLevelPacket");
		if (handler instanceof ServerGamePacketListenerImpl) {
			ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
			Level world = serverHandler.player.level();
			if (world != null) {
				Entity entity = world.getEntity(this.entityId);
				// Three conditions must hold: the entity is a MotorboatEntity, the sender is its
				// controlling passenger, and the level lies in 0 to 1. For example, 1.2 fails the
				// range test, and NaN fails it too, because both comparisons are false for NaN; a
				// passenger who is not steering is ignored.
				if (entity instanceof MotorboatEntity && entity.getControllingPassenger() == serverHandler.player
						&& this.fuelLevel >= 0.0F && this.fuelLevel <= 1.0F) {
					((MotorboatEntity)entity).setSyncedFuelLevel(this.fuelLevel);
				}
			}
		}
	}
}
