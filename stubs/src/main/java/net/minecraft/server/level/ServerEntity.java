// Stand-in for the host class net.minecraft.server.level.ServerEntity (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server.level;

import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerEntity {
    private final ServerLevel level;
    private final Entity entity;
    private final Consumer<Packet<?>> broadcast;

    public ServerEntity(ServerLevel level, Entity entity, int updateInterval, boolean trackDelta, Consumer<Packet<?>> broadcast) {
        this.level = level;
        this.entity = entity;
        this.broadcast = broadcast;
    }

    public Vec3 getPositionBase() { return entity.position(); }
    public float getLastSentXRot() { return entity.getXRot(); }
    public float getLastSentYRot() { return entity.getYRot(); }
    public float getLastSentYHeadRot() { return entity.getYHeadRot(); }

    public void sendChanges() { }
}
