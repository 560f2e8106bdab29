// Stand-in for the host class net.minecraft.world.level.BlockAndTintGetter (Minecraft: no registry serves it).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface BlockAndTintGetter extends BlockGetter {
    float getShade(Direction direction, boolean shade);

    int getBlockTint(BlockPos pos, ColorResolver resolver);

    /** Without lighting every position is fully lit, minus the given darkening. */
    default int getRawBrightness(BlockPos pos, int darkening) { return Math.max(0, 15 - darkening); }

    default boolean canSeeSky(BlockPos pos) { return true; }
}
