// Stand-in for the host class net.minecraft.world.entity.projectile.ProjectileUtil (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        return getEntityHitResult(shooter.level(), shooter, start, end, box, filter, maxDistSqr);
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        Entity hit = null;
        Vec3 hitPos = null;
        for (Entity e : level.getEntities(shooter, box, filter)) {
            AABB bb = e.getBoundingBox().inflate(e.getPickRadius());
            Optional<Vec3> clip = bb.clip(start, end);
            Vec3 at = bb.contains(start) ? start : clip.orElse(null);
            if (at == null) continue;
            double d = start.distanceToSqr(at);
            if (d < best || best == 0.0) {
                best = d;
                hit = e;
                hitPos = at;
            }
        }
        return hit == null ? null : new EntityHitResult(hit, hitPos);
    }

    /** Finds the first block with a collision shape, then the first entity, along the entity's motion this tick. */
    public static HitResult getHitResultOnMoveVector(Entity entity, Predicate<Entity> filter) {
        Vec3 start = entity.position();
        Vec3 motion = entity.getDeltaMovement();
        Vec3 end = start.add(motion);
        Level level = entity.level();
        HitResult result = null;
        // Samples points every 0.25 blocks and only asks whether the block there has any collision
        // shape, so the hit point and face are guesses, whereas Minecraft traces the ray exactly
        // against the block shapes.
        int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.25));
        BlockPos prev = entity.blockPosition();
        for (int i = 1; i <= steps && result == null; i++) {
            Vec3 p = start.add(motion.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                Direction face = Direction.UP;
                if (pos.getY() > prev.getY()) face = Direction.DOWN;
                else if (pos.getY() == prev.getY()) {
                    if (pos.getX() != prev.getX()) face = pos.getX() > prev.getX() ? Direction.WEST : Direction.EAST;
                    else if (pos.getZ() != prev.getZ()) face = pos.getZ() > prev.getZ() ? Direction.NORTH : Direction.SOUTH;
                }
                result = new BlockHitResult(p, face, pos, false);
                end = p;
            }
            prev = pos;
        }
        AABB box = entity.getBoundingBox().expandTowards(motion).inflate(1.0);
        EntityHitResult eh = getEntityHitResult(level, entity, start, end, box, filter, Double.MAX_VALUE);
        if (eh != null) return eh;
        return result != null ? result : BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z));
    }
}
