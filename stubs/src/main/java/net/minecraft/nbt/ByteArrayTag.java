// Stand-in for the host class net.minecraft.nbt.ByteArrayTag (Minecraft/NeoForge: no registry serves it).
package net.minecraft.nbt;

import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public byte[] getAsArray() { return data; }

    @Override
    public byte getId() { return TAG_BYTE_ARRAY; }

    @Override
    public Tag copy() { return new ByteArrayTag(data.clone()); }

    /**
     * Prints like [1, 2], not in Minecraft's typed SNBT array form.
     */
    @Override
    public String toString() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }
}
