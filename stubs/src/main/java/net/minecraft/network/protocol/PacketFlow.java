// Stand-in for the host class net.minecraft.network.protocol.PacketFlow (Minecraft: no registry serves it).
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND;
}
