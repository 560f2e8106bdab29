// Stand-in for the host class net.minecraft.world.level.dimension.DimensionType (Minecraft: no registry serves it).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural, double coordinateScale,
                            boolean bedWorks, boolean respawnAnchorWorks, int minY, int height, int logicalHeight) {
    /**
     * The game has no such constants; dimension types come from registry data.
     */
    public static final DimensionType OVERWORLD = new DimensionType(true, false, false, true, 1.0, true, false, -64, 384, 384);
    public static final DimensionType NETHER = new DimensionType(false, true, true, false, 8.0, false, true, 0, 256, 128);
    public static final DimensionType END = new DimensionType(false, false, false, false, 1.0, false, false, 0, 256, 256);
}
