/*
 * Tells the client which dummy entity belongs to a winch at a given block position. The payload is
 * an entity ID and a BlockPos, written and read in that order. handle looks the ID up in the
 * client level. When it resolves to a DummyEntity, handle records it in
 * WinchBlockEntity.entityForWinchPos under that position and also stores it in BlockVolume.dummy.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.blocks.gui.HBlockPos;
import com.landabex.modernlife.core.BlockVolume;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.tileentities.WinchBlockEntity;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unused")
public class ClientboundWinchDummyPacket implements CustomPacketPayload
{
    
    public static final CustomPacketPayload.Type<ClientboundWinchDummyPacket> TYPE = new CustomPacketPayload.Type<ClientboundWinchDummyPacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "clientbound_winch_dummy_packet"));

    public static final StreamCodec<FriendlyByteBuf, ClientboundWinchDummyPacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ClientboundWinchDummyPacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
    
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Network ID of the dummy entity in the client's level, resolved in handle.
     */
    private int entityId;
    private BlockPos pos;
    
    public ClientboundWinchDummyPacket() {
        
    }
    
    public ClientboundWinchDummyPacket(FriendlyByteBuf buffer)
    {
        this.read(buffer);
    }
    
    public ClientboundWinchDummyPacket(int entityId, BlockPos pos)
    {
        this.entityId = entityId;
        this.pos = pos;
    }

    public void read(FriendlyByteBuf byteBuf)
    {
        this.entityId = byteBuf.readInt();
        this.pos = byteBuf.readBlockPos();
    }

    public void write(FriendlyByteBuf byteBuf)
    {
        byteBuf.writeInt(this.entityId);
        byteBuf.writeBlockPos(this.pos);
    }
    
    public void handle(ClientGamePacketListener handler)
    {
        ModernLifeCommon.LOGGER.debug("Handle ClientboundWinchDummyPacket");
        // Only the client listener type gives access to the client level; any other listener makes
        // the packet a no-op.
        if (handler instanceof ClientPacketListener)
        {
            // The work is wrapped in a supplier of a Runnable and handed to DistHelper.runWhenOn
            // with Dist.CLIENT.
            DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
                @Override
                public void run()
                {
                    ClientPacketListener clientHandler = (ClientPacketListener)handler;
                    Level world = clientHandler.getLevel();
                    // A null result, when the entity is not present in the client level, fails the
                    // instanceof test, so nothing is recorded.
                    Entity e = world.getEntity(entityId);
                    if (e instanceof DummyEntity dummy)
                    {
                        WinchBlockEntity.entityForWinchPos.put(new HBlockPos(pos), dummy);
                        // BlockVolume.dummy is a single static slot, so each accepted packet
                        // overwrites it with its own dummy, whatever the winch position.
                        BlockVolume.dummy = dummy;
                    }
                }
            });
        }
    }    
}
