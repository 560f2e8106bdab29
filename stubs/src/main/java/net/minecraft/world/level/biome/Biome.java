// Stand-in for the host class net.minecraft.world.level.biome.Biome (Minecraft: no registry serves it).
package net.minecraft.world.level.biome;

/** A biome's climate and colours; the stand-in world is one plains-like biome. */
public class Biome {
    public static final Biome PLAINS = new Biome(0.8F, 0.4F, 0x91BD59, 0x77AB2F, 0x3F76E4);
    private final int grassColor;

    public Biome(float temperature, float downfall, int grassColor, int foliageColor, int waterColor) {
        this.grassColor = grassColor;
    }

    /**
     * Ignores x and z; fixed colour.
     */
    public int getGrassColor(double x, double z) { return grassColor; }
}
