// Stand-in for the host class net.minecraft.network.codec.StreamDecoder (Minecraft: no registry serves it).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
