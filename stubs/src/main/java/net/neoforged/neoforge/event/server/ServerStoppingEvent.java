// Stand-in for the host class net.neoforged.neoforge.event.server.ServerStoppingEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
