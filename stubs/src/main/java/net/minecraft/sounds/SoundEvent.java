// Stand-in for the host class net.minecraft.sounds.SoundEvent (Minecraft/NeoForge: no registry serves it).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    /**
     * Range and newSystem are dropped; the real event keeps them.
     */
    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }

    @Override
    public String toString() { return location.toString(); }
}
