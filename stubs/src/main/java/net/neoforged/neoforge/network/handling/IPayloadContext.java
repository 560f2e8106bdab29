// Stand-in for the host class net.neoforged.neoforge.network.handling.IPayloadContext (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server; the local player on the client. */
    Player player();

    PacketFlow flow();

    /** Runs the task on the main thread; the stand-in delivers on the main thread, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);

    /** Sends a payload back the way this one came. */
    void reply(CustomPacketPayload payload);
}
