/*
 * Changes the channel of a block entity that implements IChannelHolder. The client sends the
 * channel and the block position. handle checks that the position is loaded and within the
 * sender's reach, sets the channel, marks the block entity changed and sends a block update to the
 * clients. purgeRemovedChannelHolders is a separate helper that removes block entities flagged as
 * removed from a given set.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.tileentities.IChannelHolder;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sets the channel of the wireless transmitter or receiver at pos.
 */
public class ServerboundWirelessChannelPacket implements CustomPacketPayload {
	public static final Type<ServerboundWirelessChannelPacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_wireless_channel_packet"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundWirelessChannelPacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundWirelessChannelPacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	private int channel;
	private BlockPos pos;
	
	public ServerboundWirelessChannelPacket() {}
	
	public ServerboundWirelessChannelPacket(int channel, BlockPos pos) {
		this.channel = channel;
		this.pos = pos;
	}
	
	public ServerboundWirelessChannelPacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	
	/**
	 * Drops the holders that are no longer in the world from a per-channel set.
	 */
	public static void purgeRemovedChannelHolders(Set<? extends BlockEntity> channelHolders) {
		// Changes the set in place, so the caller must pass a mutable set; an empty set is left as
		// it is.
		channelHolders.removeIf(holder -> holder.isRemoved());
	}
	
	/**
	 * Int channel, then block position, matching write.
	 */
	public void read(FriendlyByteBuf buffer) {
		this.channel = buffer.readInt();
		this.pos = buffer.readBlockPos();
	}
	
	public void write(FriendlyByteBuf buffer) {
		buffer.writeInt(this.channel);
		buffer.writeBlockPos(this.pos);
	}
	
	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundWirelessChannelPacket");
		// Only a packet from the no-arg constructor lacks a position; read always sets one.
		if (this.pos == null) {
			return;
		}
		if (handler instanceof ServerGamePacketListenerImpl) {
			ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
			Level world = serverHandler.player.serverLevel();
			// Requires a loaded chunk and a block within the player's interaction range plus 1.0.
			if (world != null && world.isLoaded(this.pos) && serverHandler.player.canInteractWithBlock(this.pos, 1.0)) {
				BlockEntity tileEntity = world.getBlockEntity(this.pos);
				// Any IChannelHolder is accepted, and the channel is passed on as received.
				if (tileEntity instanceof IChannelHolder) {
					((IChannelHolder)tileEntity).setCurrentChannel(this.channel);
					tileEntity.setChanged();
					// The update tag carries the channel to the clients.
					BlockState state = world.getBlockState(this.pos);
					// Old and new state are the same because only block entity data changed; flag
					// 2 sends the update to clients.
					world.sendBlockUpdated(this.pos, state, state, 2);
				}
			}
		}
	}
}
