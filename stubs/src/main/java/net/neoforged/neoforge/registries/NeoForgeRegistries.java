// Stand-in for the host class net.neoforged.neoforge.registries.NeoForgeRegistries (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;

public class NeoForgeRegistries {
    /**
     * This stub adds the registry to the root registry as soon as the class loads, whereas
     * NeoForge adds it through NewRegistryEvent during startup.
     */
    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = add(new MappedRegistry<>(Keys.CONDITION_CODECS));

    /** Loading this class adds NeoForge's registries to the root registry. */
    static void init() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> add(Registry<T> registry) {
        Registry.register((Registry) BuiltInRegistries.REGISTRY, registry.key().location(), registry);
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "condition_codecs"));
    }
}
