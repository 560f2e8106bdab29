// Stand-in for the host class net.minecraft.server.players.PlayerList (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * maxPlayers is ignored here; the real list keeps it as the join limit.
     */
    public PlayerList(MinecraftServer server, int maxPlayers) {
        this.server = server;
    }

    /** Joins the player: gives it its connection, adds it to its level, then fires the logged-in event. */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        // Real joining also loads saved player data and sends login packets; none of that happens
        // here.
        new ServerGamePacketListenerImpl(server, connection, player, cookie);
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        if (!players.remove(player)) return;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.stopRiding();
        player.discard();
    }

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public void removeAll() {
        for (ServerPlayer p : new ArrayList<>(players)) p.connection.disconnect(Component.literal("Server closed"));
    }
}
