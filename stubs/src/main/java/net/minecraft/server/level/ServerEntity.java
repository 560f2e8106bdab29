// Stand-in for the host class net.minecraft.server.level.ServerEntity (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server.level;

import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerEntity {
    /**
     * Does nothing here; the real class sends entity updates to players tracking it.
     */
    public ServerEntity(ServerLevel level, Entity entity, int updateInterval, boolean trackDelta, Consumer<Packet<?>> broadcast) {
    }
}
