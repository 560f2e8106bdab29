// Stand-in for the host class net.minecraft.network.Connection (Minecraft: no registry serves it).
package net.minecraft.network;

/** The stand-in opens no sockets; a connection only knows its listener. */
public class Connection {
    private PacketListener packetListener;

    public void setListener(PacketListener listener) { this.packetListener = listener; }
}
