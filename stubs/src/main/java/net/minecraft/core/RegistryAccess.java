// Stand-in for the host class net.minecraft.core.RegistryAccess (Minecraft: no registry serves it).
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = fromRegistryOfRegistries(new MappedRegistry<>(ResourceKey.createRegistryKey(net.minecraft.resources.ResourceLocation.withDefaultNamespace("root"))));

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<Registry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistries() {
        return registries().map(r -> (ResourceKey<? extends Registry<?>>) r.key());
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    default Frozen freeze() {
        List<Registry<?>> all = registries().collect(Collectors.toList());
        return new Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                for (Registry<?> r : all) if (r.key().equals(key)) return Optional.of((Registry<E>) r);
                return Optional.empty();
            }

            @Override
            public Stream<Registry<?>> registries() { return all.stream(); }
        };
    }

    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> root) {
        return new Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) ((Registry<Registry<?>>) root).get(key.location()));
            }

            @Override
            public Stream<Registry<?>> registries() { return root.stream().map(r -> (Registry<?>) r); }
        };
    }

    interface Frozen extends RegistryAccess {
    }
}
