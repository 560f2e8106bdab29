// Stand-in for the host class net.minecraft.core.HolderLookup (Minecraft: no registry serves it).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
    }
}
