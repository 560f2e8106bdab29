// Stand-in for the host class net.minecraft.world.level.biome.Biome (Minecraft: no registry serves it).
package net.minecraft.world.level.biome;

/** A biome's climate and colours; the stand-in world is one plains-like biome. */
public class Biome {
    public static final Biome PLAINS = new Biome(0.8F, 0.4F, 0x91BD59, 0x77AB2F, 0x3F76E4);
    private final float temperature;
    private final float downfall;
    private final int grassColor;
    private final int foliageColor;
    private final int waterColor;

    public Biome(float temperature, float downfall, int grassColor, int foliageColor, int waterColor) {
        this.temperature = temperature;
        this.downfall = downfall;
        this.grassColor = grassColor;
        this.foliageColor = foliageColor;
        this.waterColor = waterColor;
    }

    public float getBaseTemperature() { return temperature; }

    public float getDownfall() { return downfall; }

    public int getGrassColor(double x, double z) { return grassColor; }

    public int getFoliageColor() { return foliageColor; }

    public int getWaterColor() { return waterColor; }
}
