// Stand-in for the host class net.neoforged.neoforge.network.PacketDistributor (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.network;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The stand-in has no sockets: one local client (Minecraft's player) and the running server. A payload is encoded and
 * decoded through its registered codec, then handled on the receiving side; a payload for a player with no client here
 * only goes through the codec.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Player client = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.getInstance().player : null;
        if (server == null || client == null) throw new IllegalStateException("Not connected to a server");
        ServerPlayer sender = server.getPlayerList().getPlayer(client.getUUID());
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // With no UUID match, a lone server player is taken as the sender; NeoForge sends over the
        // client's connection.
        if (sender == null && players.size() == 1) sender = players.get(0);
        if (sender == null) throw new IllegalStateException("The local player is not on the server");
        NetworkRegistry.deliver(PacketFlow.SERVERBOUND, payload, sender);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(PacketFlow.SERVERBOUND, p, sender);
    }

    /**
     * NeoForge sends over the player's own connection; here only a local twin client receives the
     * handled payload.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = localClientOf(player);
        NetworkRegistry.deliver(PacketFlow.CLIENTBOUND, payload, client);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(PacketFlow.CLIENTBOUND, p, client);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) throw new IllegalStateException("Cannot send clientbound payloads with no server");
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) sendToPlayer(p, payload, payloads);
    }

    /** The local client's player when the given server player is its twin (same UUID, or the server's only player). */
    private static Player localClientOf(ServerPlayer player) {
        if (FMLEnvironment.dist != Dist.CLIENT) return null;
        Player client = Minecraft.getInstance().player;
        if (client == null) return null;
        if (client.getUUID().equals(player.getUUID())) return client;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        boolean only = server != null && server.getPlayerList().getPlayers().size() == 1 && server.getPlayerList().getPlayers().get(0) == player;
        return only ? client : null;
    }
}
