// Stand-in for the host class net.minecraft.core.WritableRegistry (Minecraft: no registry serves it).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);
}
