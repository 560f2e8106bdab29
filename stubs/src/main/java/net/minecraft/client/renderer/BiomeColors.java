// Stand-in for the host class net.minecraft.client.renderer.BiomeColors (Minecraft: no registry serves it).
package net.minecraft.client.renderer;

import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;

public class BiomeColors {
    public static final ColorResolver GRASS_COLOR_RESOLVER = Biome::getGrassColor;
}
