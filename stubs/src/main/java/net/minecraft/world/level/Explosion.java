// Stand-in for the host class net.minecraft.world.level.Explosion (Minecraft: no registry serves it).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

/** An explosion's description; the stand-in has no physics, so it breaks nothing and pushes nobody. */
public class Explosion {
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
    }

    public void explode() {
    }

    public void finalizeExplosion(boolean spawnParticles) {
    }

    public enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK
    }
}
