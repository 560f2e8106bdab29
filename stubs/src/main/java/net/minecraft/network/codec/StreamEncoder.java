// Stand-in for the host class net.minecraft.network.codec.StreamEncoder (Minecraft: no registry serves it).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
