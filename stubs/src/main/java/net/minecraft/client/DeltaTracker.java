// Stand-in for the host class net.minecraft.client.DeltaTracker (Minecraft: no registry serves it).
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    class DefaultValue implements DeltaTracker {
        private final float value;

        DefaultValue(float value) {
            this.value = value;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return value;
        }
    }

    // The client's frame timer; the host advances whole ticks, so the partial tick stays at 1.
    class Timer implements DeltaTracker {
        private float partialTick = 1.0F;

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }
    }
}
