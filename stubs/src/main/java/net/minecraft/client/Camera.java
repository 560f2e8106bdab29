// Stand-in for the host class net.minecraft.client.Camera (Minecraft: no registry serves it).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

// Placed at the focused entity's eyes with its rotation; no third-person offset.
public class Camera {
    private boolean initialized;
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean detached;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.initialized = true;
        this.level = level;
        this.entity = entity;
        this.detached = detached;
        this.xRot = entity.getXRot();
        this.yRot = entity.getYRot();
        // Uses the current position; Minecraft interpolates it by partialTick.
        this.position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public Vec3 getPosition() {
        return position;
    }
}
