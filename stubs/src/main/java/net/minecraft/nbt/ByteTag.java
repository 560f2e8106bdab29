// Stand-in for the host class net.minecraft.nbt.ByteTag (Minecraft/NeoForge: no registry serves it).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * Allocates each call; vanilla returns cached instances.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override
    public byte getId() { return TAG_BYTE; }

    @Override
    public Number getAsNumber() { return data; }
}
