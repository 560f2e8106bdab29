// Stand-in for the host class net.neoforged.neoforge.event.server.ServerStartedEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) {
        super(server);
    }
}
