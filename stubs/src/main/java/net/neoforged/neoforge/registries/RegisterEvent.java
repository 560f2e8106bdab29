// Stand-in for the host class net.neoforged.neoforge.registries.RegisterEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus once per registry; DeferredRegisters add their entries when their registry's turn comes. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key != registryKey) return;
        Registry.register((Registry<T>) registry, ResourceKey.create(key, name), valueSupplier.get());
    }

    /** Host side: posts one RegisterEvent per registry: sound events, fluids, blocks, items, then the rest in creation order. */
    public static void postAll(IEventBus modBus) {
        NeoForgeRegistries.init();
        List<Registry<?>> order = new ArrayList<>();
        for (ResourceKey<?> k : List.of(Registries.SOUND_EVENT, Registries.FLUID, Registries.BLOCK, Registries.ITEM))
            order.add(BuiltInRegistries.REGISTRY.get(k.location()));
        for (Registry<?> r : BuiltInRegistries.REGISTRY)
            if (!order.contains(r)) order.add(r);
        for (Registry<?> r : order)
            modBus.post(new RegisterEvent(r.key(), r));
    }
}
