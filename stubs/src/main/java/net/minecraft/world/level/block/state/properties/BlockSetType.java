// Stand-in for the host class net.minecraft.world.level.block.state.properties.BlockSetType (Minecraft: no registry serves it).
package net.minecraft.world.level.block.state.properties;

/**
 * Only a name and a hand-open flag here; Minecraft's record also carries sounds and other
 * settings.
 */
public record BlockSetType(String name, boolean canOpenByHand) {
    public static final BlockSetType IRON = new BlockSetType("iron", false);
    public static final BlockSetType OAK = new BlockSetType("oak", true);
    public static final BlockSetType SPRUCE = new BlockSetType("spruce", true);
    public static final BlockSetType BIRCH = new BlockSetType("birch", true);
    public static final BlockSetType JUNGLE = new BlockSetType("jungle", true);
    public static final BlockSetType ACACIA = new BlockSetType("acacia", true);
    public static final BlockSetType DARK_OAK = new BlockSetType("dark_oak", true);
    public static final BlockSetType CRIMSON = new BlockSetType("crimson", true);
    public static final BlockSetType WARPED = new BlockSetType("warped", true);
}
