// Stand-in for the host class net.minecraft.nbt.LongArrayTag (Minecraft/NeoForge: no registry serves it).
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public long[] getAsArray() { return data; }

    @Override
    public byte getId() { return TAG_LONG_ARRAY; }

    @Override
    public Tag copy() { return new LongArrayTag(data.clone()); }

    /**
     * Prints like [1, 2], not in Minecraft's typed SNBT array form.
     */
    @Override
    public String toString() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }
}
