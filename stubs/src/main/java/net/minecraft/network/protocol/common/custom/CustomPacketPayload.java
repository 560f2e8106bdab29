// Stand-in for the host class net.minecraft.network.protocol.common.custom.CustomPacketPayload (Minecraft: no registry serves it).
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
