// Stand-in for the host class net.minecraft.world.level.ColorResolver (Minecraft: no registry serves it).
package net.minecraft.world.level;

import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface ColorResolver {
    int getColor(Biome biome, double x, double z);
}
