// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements net.minecraft.network.protocol.game.ServerGamePacketListener {
    public ServerPlayer player;
    protected final MinecraftServer server;
    protected final Connection connection;
    /** Stand-in record of the packets sent to this player's client, oldest first. */
    public final List<Packet<?>> sentPackets = new ArrayList<>();
    private Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.connection = this;
    }

    public ServerPlayer getPlayer() { return player; }

    public void send(Packet<?> packet) { sentPackets.add(packet); }

    public void disconnect(Component reason) {
        this.disconnectReason = reason;
        server.getPlayerList().remove(player);
    }

    public boolean isDisconnected() { return disconnectReason != null; }

    public void tick() { }
}
