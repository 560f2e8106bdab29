// Stand-in for the host class net.minecraft.world.level.EntityGetter (Minecraft: no registry serves it).
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate);

    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate);

    List<? extends Player> players();

    default List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double maxDistance, @Nullable Predicate<Entity> predicate) {
        Player best = null;
        double bestDist = -1.0;
        for (Player p : players()) {
            if (predicate != null && !predicate.test(p)) continue;
            double dist = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0.0 || dist < maxDistance * maxDistance) && (bestDist == -1.0 || dist < bestDist)) {
                bestDist = dist;
                best = p;
            }
        }
        return best;
    }

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeOnly) {
        return getNearestPlayer(x, y, z, maxDistance, e -> !creativeOnly || ((Player) e).isCreative());
    }

    @Nullable
    default Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false);
    }

    @Nullable
    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (uuid.equals(p.getUUID())) return p;
        return null;
    }
}
