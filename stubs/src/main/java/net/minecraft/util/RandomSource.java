// Stand-in for the host class net.minecraft.util.RandomSource (Minecraft: no registry serves it).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() { return new Simple(); }

    final class Simple implements RandomSource {
    }
}
