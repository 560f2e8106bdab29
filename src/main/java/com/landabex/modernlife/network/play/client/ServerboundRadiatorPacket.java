/*
 * Sets a radiator's heat type, chosen on the client, on the block at a given position. The packet
 * carries only the heat type and the position. handle writes the type into the block's HEAT
 * property, but only when the position is loaded, within the player's reach, holds a radiator
 * block and has a RadiatorBlockEntity.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.RadiatorBlock;
import com.landabex.modernlife.blocks.RadiatorBlock.HeatType;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.tileentities.RadiatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundRadiatorPacket implements CustomPacketPayload {
	public static final Type<ServerboundRadiatorPacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_radiator_packet"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundRadiatorPacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundRadiatorPacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	private HeatType heatType;
	private BlockPos radiatorPos;
	private static final Logger LOGGER = LogManager.getLogger();
	public ServerboundRadiatorPacket() {}

	public ServerboundRadiatorPacket(HeatType heatType, BlockPos radiatorPos) {
		this.heatType = heatType;
		this.radiatorPos = radiatorPos;
	}

	public ServerboundRadiatorPacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	public void read(FriendlyByteBuf buffer) {
		// readEnum and writeEnum exchange the constant's ordinal, so client and server need
		// HeatType constants declared in the same order.
		this.heatType = buffer.readEnum(HeatType.class);
		this.radiatorPos = buffer.readBlockPos();
	}

	public void write(FriendlyByteBuf buffer) {
		buffer.writeEnum(heatType);
		buffer.writeBlockPos(radiatorPos);
	}
	
	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundRadiatorPacket");
		
		// A packet without a position targets no block and is ignored.
		if (this.radiatorPos == null) {
			return;
		}
		

        if (handler instanceof ServerGamePacketListenerImpl) {
    		ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
    		CompoundTag easelTag = new CompoundTag();
    		
    		Level world = serverHandler.player.serverLevel();
    		// The position must be loaded and within the player's interaction reach before the
    		// block state is read.
    		if (world != null && world.isLoaded(this.radiatorPos) && serverHandler.player.canInteractWithBlock(this.radiatorPos, 1.0)) {
				BlockState radiatorState = world.getBlockState(this.radiatorPos);
				if (radiatorState != null) {
					if (radiatorState.is(CustomBlocks.BLOCK_RADIATOR.get())) {
						// The block entity is only checked for its type; the change itself is made
						// on the block state, not on the entity.
						BlockEntity tileEntity = world.getChunkAt(this.radiatorPos).getBlockEntity(this.radiatorPos);
						if (tileEntity instanceof RadiatorBlockEntity) {
							RadiatorBlockEntity radiator = (RadiatorBlockEntity)tileEntity;
								
							if (radiator != null) {
								// setBlockAndUpdate writes the new state with the default update
								// flags, which also informs clients and neighbouring blocks.
								world.setBlockAndUpdate(this.radiatorPos, radiatorState.setValue(RadiatorBlock.HEAT, this.heatType));
							}
						}
					}
				}
			}
		}
	}
}
