// Stand-in for the host class net.minecraft.network.PacketListener (Minecraft: no registry serves it).
package net.minecraft.network;

public interface PacketListener {
}
