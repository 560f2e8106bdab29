// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundAddEntityPacket (Minecraft: no registry serves it).
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x, y, z;
    private final float xRot, yRot;
    private final Vec3 movement;

    public ClientboundAddEntityPacket(Entity entity, ServerEntity serverEntity) {
        this(entity, serverEntity, 0);
    }

    /**
     * Ignores data and serverEntity, whereas Minecraft's packet keeps data and reads position and
     * rotation from the server entity's last sent state, not the entity itself.
     */
    public ClientboundAddEntityPacket(Entity entity, ServerEntity serverEntity, int data) {
        this.id = entity.getId();
        this.uuid = entity.getUUID();
        this.type = entity.getType();
        this.x = entity.getX();
        this.y = entity.getY();
        this.z = entity.getZ();
        this.xRot = entity.getXRot();
        this.yRot = entity.getYRot();
        this.movement = entity.getDeltaMovement();
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleAddEntity(this);
    }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public EntityType<?> getType() { return type; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public Vec3 getMovement() { return movement; }
}
