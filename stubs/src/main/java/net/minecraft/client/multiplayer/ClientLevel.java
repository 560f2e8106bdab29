// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel (Minecraft: no registry serves it).
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// The client's copy of a level, filled by its packet listener.
public class ClientLevel extends Level {
    private final ClientPacketListener connection;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.connection = connection;
    }

    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }
}
