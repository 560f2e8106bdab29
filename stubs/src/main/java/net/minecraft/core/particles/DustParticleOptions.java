// Stand-in for the host class net.minecraft.core.particles.DustParticleOptions (Minecraft: no registry serves it).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public static final Vector3f REDSTONE_PARTICLE_COLOR = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final DustParticleOptions REDSTONE = new DustParticleOptions(REDSTONE_PARTICLE_COLOR, 1.0F);
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    public Vector3f getColor() { return color; }

    public float getScale() { return scale; }

    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
