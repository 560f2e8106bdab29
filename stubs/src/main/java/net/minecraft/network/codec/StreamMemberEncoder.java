// Stand-in for the host class net.minecraft.network.codec.StreamMemberEncoder (Minecraft: no registry serves it).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
