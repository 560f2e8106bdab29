// Stand-in for the host class net.minecraft.world.level.Explosion (Minecraft: no registry serves it).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** An explosion's description; the stand-in has no physics, so it breaks nothing and pushes nobody. */
public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
    }

    public void explode() {
    }

    public void finalizeExplosion(boolean spawnParticles) {
    }

    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }

    public BlockInteraction getBlockInteraction() { return blockInteraction; }

    public List<BlockPos> getToBlow() { return toBlow; }

    public void clearToBlow() { toBlow.clear(); }

    public Vec3 center() { return new Vec3(x, y, z); }

    public float radius() { return radius; }

    public boolean isFire() { return fire; }

    public Level getLevel() { return level; }

    @Nullable
    public Entity getDirectSourceEntity() { return source; }

    @Nullable
    public Entity getIndirectSourceEntity() { return source; }

    public enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK
    }
}
