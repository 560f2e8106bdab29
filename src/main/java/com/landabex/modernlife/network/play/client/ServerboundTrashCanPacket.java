/*
 * Empties a trash can on request. The packet has no body, since the buffer constructor and write
 * do nothing. On the server, handle looks at the menu the sender has open and, when its type is
 * the trash can menu type, clears the container behind slot 0 and marks it changed.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.inventory.container.TrashCanContainer;
import com.landabex.modernlife.core.ModernLifeCommon;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Sent by the trash can screen's button: deletes everything in the trash can whose menu the
 * player has open.
 */
public class ServerboundTrashCanPacket implements CustomPacketPayload {
	public static final Type<ServerboundTrashCanPacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_trash_can_packet"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundTrashCanPacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundTrashCanPacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public ServerboundTrashCanPacket() {}
	
	/**
	 * Reads nothing, matching the empty write.
	 */
	public ServerboundTrashCanPacket(final FriendlyByteBuf buffer) {
	}
	
	public void write(FriendlyByteBuf buffer) {
	}
	
	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundTrashCanPacket");
		if (handler instanceof ServerGamePacketListenerImpl) {
			// The target is found through the open menu, not through a position, so only the can
			// whose menu is open at that moment is cleared.
			AbstractContainerMenu menu = ((ServerGamePacketListenerImpl)handler).player.containerMenu;
			if (menu.getType() == TrashCanContainer.TRASH_CAN_CONTAINER_TYPE) {
				// clearContent empties the whole container behind slot 0, not just that slot;
				// setChanged then marks that container as modified.
				menu.getSlot(0).container.clearContent();
				menu.getSlot(0).container.setChanged();
			}
		}
	}
}
