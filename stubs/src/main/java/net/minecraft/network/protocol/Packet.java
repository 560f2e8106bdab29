// Stand-in for the host class net.minecraft.network.protocol.Packet (Minecraft: no registry serves it).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void handle(T handler);
}
