// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements net.minecraft.network.protocol.game.ServerGamePacketListener {
    public ServerPlayer player;
    protected final MinecraftServer server;
    private Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    /**
     * No disconnect packet is sent here, and the player leaves the list at once rather than when
     * the connection closes.
     */
    public void disconnect(Component reason) {
        this.disconnectReason = reason;
        server.getPlayerList().remove(player);
    }

    public void tick() { }
}
