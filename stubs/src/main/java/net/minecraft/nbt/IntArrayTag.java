// Stand-in for the host class net.minecraft.nbt.IntArrayTag (Minecraft/NeoForge: no registry serves it).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsArray() { return data; }

    @Override
    public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public Tag copy() { return new IntArrayTag(data.clone()); }

    /**
     * Prints like [1, 2], not in Minecraft's typed SNBT array form.
     */
    @Override
    public String toString() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }
}
