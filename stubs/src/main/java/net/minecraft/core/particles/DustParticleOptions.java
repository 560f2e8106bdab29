// Stand-in for the host class net.minecraft.core.particles.DustParticleOptions (Minecraft: no registry serves it).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public static final Vector3f REDSTONE_PARTICLE_COLOR = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final DustParticleOptions REDSTONE = new DustParticleOptions(REDSTONE_PARTICLE_COLOR, 1.0F);

    /**
     * Color and scale are dropped; vanilla stores them.
     */
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
