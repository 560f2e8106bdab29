// Stand-in for the host class net.minecraft.network.Connection (Minecraft: no registry serves it).
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;

/** The stand-in opens no sockets; a connection only knows its listener. */
public class Connection {
    private PacketListener packetListener;

    public PacketListener getPacketListener() { return packetListener; }

    public void setListener(PacketListener listener) { this.packetListener = listener; }

    public boolean isConnected() { return true; }

    public boolean isMemoryConnection() { return true; }

    public void send(Packet<?> packet) {
    }
}
