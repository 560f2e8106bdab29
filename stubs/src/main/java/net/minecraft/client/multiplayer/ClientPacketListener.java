// Stand-in for the host class net.minecraft.client.multiplayer.ClientPacketListener (Minecraft: no registry serves it).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

// Applies what the server sends to the client level of Minecraft.getInstance().
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private final GameProfile localGameProfile;

    public ClientPacketListener(Minecraft minecraft, Connection connection, GameProfile localGameProfile) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.localGameProfile = localGameProfile;
        connection.setListener(this);
    }

    public ClientLevel getLevel() {
        return minecraft.level;
    }

    public GameProfile getLocalGameProfile() {
        return localGameProfile;
    }

    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        // Handled on the calling thread; the real listener first moves the packet to the client
        // thread.
        ClientLevel level = getLevel();
        Entity entity = packet.getType().create(level);
        if (level != null && entity != null) {
            // Copied field by field, where the real listener calls entity.recreateFromPacket.
            entity.setId(packet.getId());
            entity.setUUID(packet.getUUID());
            entity.syncPacketPositionCodec(packet.getX(), packet.getY(), packet.getZ());
            entity.moveTo(packet.getX(), packet.getY(), packet.getZ(), packet.getYRot(), packet.getXRot());
            entity.setDeltaMovement(packet.getMovement());
            level.addEntity(entity);
        }
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        ClientLevel level = getLevel();
        BlockEntity blockEntity = level == null ? null : level.getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType()) {
            blockEntity.onDataPacket(connection, packet, level.registryAccess());
        }
    }
}
