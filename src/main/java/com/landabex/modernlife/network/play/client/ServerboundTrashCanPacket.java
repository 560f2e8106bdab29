package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.tileentities.TrashCanBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Sent by the trash can menu's button: deletes everything in the trash can at pos.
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
	
	private BlockPos pos;
	
	public ServerboundTrashCanPacket() {}
	
	public ServerboundTrashCanPacket(BlockPos pos) {
		this.pos = pos;
	}
	
	public ServerboundTrashCanPacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	
	public void read(FriendlyByteBuf buffer) {
		this.pos = buffer.readBlockPos();
	}
	
	public void write(FriendlyByteBuf buffer) {
		buffer.writeBlockPos(this.pos);
	}
	
	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundTrashCanPacket");
		if (this.pos == null) {
			return;
		}
		if (handler instanceof ServerGamePacketListenerImpl) {
			ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
			Level world = serverHandler.player.serverLevel();
			if (world != null && world.isLoaded(this.pos) && serverHandler.player.canInteractWithBlock(this.pos, 1.0)) {
				BlockEntity tileEntity = world.getBlockEntity(this.pos);
				if (tileEntity instanceof TrashCanBlockEntity) {
					((TrashCanBlockEntity)tileEntity).clearContent();
					tileEntity.setChanged();
				}
			}
		}
	}
}
