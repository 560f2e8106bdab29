// Stand-in for the host class net.minecraft.core.particles.ParticleType (Minecraft: no registry serves it).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * The flag is ignored; vanilla stores it.
     */
    protected ParticleType(boolean overrideLimiter) {
    }
}
