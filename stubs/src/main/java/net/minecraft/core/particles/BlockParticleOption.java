// Stand-in for the host class net.minecraft.core.particles.BlockParticleOption (Minecraft: no registry serves it).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    /**
     * Type and state are dropped; vanilla keeps both.
     */
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
    }
}
