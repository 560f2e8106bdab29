// Stand-in for the host class net.neoforged.neoforge.network.handling.IPayloadHandler (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

@FunctionalInterface
public interface IPayloadHandler<T extends CustomPacketPayload> {
    void handle(T payload, IPayloadContext context);
}
