// Stand-in for the host class net.minecraft.world.flag.FeatureFlags (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.flag;

public class FeatureFlags {
    /**
     * Empty here; in the game both sets hold the vanilla flag.
     */
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of();
    public static final FeatureFlagSet DEFAULT_FLAGS = FeatureFlagSet.of();
}
