// Stand-in for the host class net.minecraft.world.level.BlockAndTintGetter (Minecraft: no registry serves it).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    int getBlockTint(BlockPos pos, ColorResolver resolver);
}
