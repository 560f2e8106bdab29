// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel (Minecraft: no registry serves it).
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// The client's copy of a level, filled by its packet listener.
public class ClientLevel extends Level {
    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    /** One client tick: time, then entities (not riders), then block entities. */
    public void tick(java.util.function.BooleanSupplier hasTimeLeft) {
        tickTime();
        for (Entity e : getAllEntities()) if (!e.isRemoved() && !e.isPassenger()) e.tick();
        tickBlockEntities();
    }
}
