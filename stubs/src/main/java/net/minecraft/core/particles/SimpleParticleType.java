// Stand-in for the host class net.minecraft.core.particles.SimpleParticleType (Minecraft: no registry serves it).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
