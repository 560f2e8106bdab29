// Stand-in for the host class net.minecraft.nbt.StringTag (Minecraft/NeoForge: no registry serves it).
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag valueOf(String data) { return new StringTag(data); }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public Tag copy() { return this; }

    @Override
    public String getAsString() { return data; }

    /**
     * Wraps the text in double quotes without escaping, unlike Minecraft's SNBT quoting.
     */
    @Override
    public String toString() { return "\"" + data + "\""; }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }
}
