// Stand-in for the host class net.minecraft.network.protocol.game.ClientGamePacketListener (Minecraft: no registry serves it).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's side of the game protocol; the client listener overrides what it applies. */
public interface ClientGamePacketListener extends PacketListener {
    /**
     * Empty defaults here; in Minecraft these handlers are abstract.
     */
    default void handleAddEntity(ClientboundAddEntityPacket packet) {
    }

    default void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
    }
}
