// Stand-in for the host class net.neoforged.bus.api.IEventBus (Minecraft/NeoForge: no registry serves it).
package net.neoforged.bus.api;

import java.util.function.Consumer;

/**
 * No unregister here, unlike the library's bus.
 */
public interface IEventBus {
    /** Registers the @SubscribeEvent methods of an object (instance methods) or of a Class (static methods). */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

    <T extends Event> T post(T event);
}
