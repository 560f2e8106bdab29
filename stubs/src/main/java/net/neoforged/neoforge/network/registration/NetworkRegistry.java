// Stand-in for the host class net.neoforged.neoforge.network.registration.NetworkRegistry (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.network.registration;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Host side: the payloads registered per direction, and their delivery (encode, decode, then the handler). */
public class NetworkRegistry {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Map<PacketFlow, Map<ResourceLocation, Entry<?>>> ENTRIES = new EnumMap<>(PacketFlow.class);

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }

    static synchronized <T extends CustomPacketPayload> void register(PacketFlow flow, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
        Map<ResourceLocation, Entry<?>> map = ENTRIES.computeIfAbsent(flow, f -> new HashMap<>());
        if (map.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " is already registered for " + flow);
        // The version is stored but never compared here, while NeoForge checks payload versions
        // against the other side when connecting.
        map.put(type.id(), new Entry<>(codec, handler, version));
    }

    /** Host side: how many payloads are registered in this direction. */
    public static synchronized int count(PacketFlow flow) {
        return ENTRIES.getOrDefault(flow, Map.of()).size();
    }

    /**
     * Encodes the payload with its registered codec and decodes a copy; with a receiver (the player of the receiving
     * side) the copy goes to the registered handler, else no side receives it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(PacketFlow flow, T payload, Player receiver) {
        Entry<T> entry;
        synchronized (NetworkRegistry.class) {
            entry = (Entry<T>) ENTRIES.getOrDefault(flow, Map.of()).get(payload.type().id());
        }
        if (entry == null) throw new IllegalStateException("Unknown " + flow + " payload " + payload.type().id());
        // Unlike NeoForge, which writes to the connection using that connection's registries, the
        // payload round-trips through an in-memory buffer built with RegistryAccess.EMPTY.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        entry.codec().encode(buf, payload);
        T copy = entry.codec().decode(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Payload " + payload.type().id() + " was larger than I expected, found " + buf.readableBytes() + " bytes extra");
        if (receiver != null) entry.handler().handle(copy, new Context(flow, receiver));
    }

    private record Context(PacketFlow flow, Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return enqueueWork(() -> {
                task.run();
                return null;
            });
        }

        @Override
        public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
            try {
                return CompletableFuture.completedFuture(task.get());
            } catch (RuntimeException | Error e) {
                LOGGER.error("Failed to process a synchronized task of a " + flow + " payload", e);
                return CompletableFuture.failedFuture(e);
            }
        }

        @Override
        public void reply(CustomPacketPayload payload) {
            if (flow == PacketFlow.SERVERBOUND) net.neoforged.neoforge.network.PacketDistributor.sendToPlayer((net.minecraft.server.level.ServerPlayer) player, payload);
            else net.neoforged.neoforge.network.PacketDistributor.sendToServer(payload);
        }
    }
}
