// Stand-in for the host class net.neoforged.neoforge.event.server.ServerStoppedEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) {
        super(server);
    }
}
