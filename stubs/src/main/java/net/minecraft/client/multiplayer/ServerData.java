// Stand-in for the host class net.minecraft.client.multiplayer.ServerData (Minecraft: no registry serves it).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name;
    public String ip;

    public ServerData(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }
}
