// Stand-in for the host class net.minecraft.world.entity.projectile.ThrowableProjectile (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (isRemoved()) return;
        // The rotation is never turned to follow the motion here, whereas Minecraft updates it
        // every tick.
        Vec3 v = getDeltaMovement();
        double x = getX() + v.x, y = getY() + v.y, z = getZ() + v.z;
        setDeltaMovement(v.scale(isInWater() ? 0.8 : 0.99));
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x, d.y - getDefaultGravity(), d.z);
        setPos(x, y, z);
    }
}
