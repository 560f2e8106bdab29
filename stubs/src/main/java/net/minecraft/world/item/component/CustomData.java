// Stand-in for the host class net.minecraft.world.item.component.CustomData (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/**
 * Unlike Minecraft's CustomData, has no EMPTY constant, codecs or update helpers.
 */
public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }

    @Override
    public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }

    @Override
    public String toString() { return tag.toString(); }
}
