// Stand-in for the host class net.minecraft.core.Holder (Minecraft: no registry serves it).
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }

    default boolean is(TagKey<T> tag) { return false; }

    // Abstract, as in the host, so that Holder is no functional interface (new ItemStack(() -> item) must pick ItemLike).
    Kind kind();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public Kind kind() { return Kind.DIRECT; }
    }

    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry");
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }

        @Override
        public boolean isBound() { return key != null && value != null; }

        @Override
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override
        public Kind kind() { return Kind.REFERENCE; }

        /**
         * Adds to tags bound earlier; the game replaces the whole tag set on each bind, dropping
         * tags it no longer lists.
         */
        public void bindTags(java.util.Collection<TagKey<T>> newTags) { tags.addAll(newTags); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
