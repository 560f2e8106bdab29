// Stand-in for the host class net.minecraft.world.flag.FeatureFlagSet (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.flag;

/** Feature flags are not simulated: every set is the one empty set, and every feature counts as enabled. */
public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    private FeatureFlagSet() {
    }

    public static FeatureFlagSet of() { return EMPTY; }
}
