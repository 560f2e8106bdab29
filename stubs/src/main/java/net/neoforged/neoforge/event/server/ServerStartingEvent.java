// Stand-in for the host class net.neoforged.neoforge.event.server.ServerStartingEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
