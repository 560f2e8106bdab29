// Stand-in for the host class net.minecraft.util.RandomSource (Minecraft: no registry serves it).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }

    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) { this.random = random; }
    }
}
