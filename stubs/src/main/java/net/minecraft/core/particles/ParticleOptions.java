// Stand-in for the host class net.minecraft.core.particles.ParticleOptions (Minecraft: no registry serves it).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
