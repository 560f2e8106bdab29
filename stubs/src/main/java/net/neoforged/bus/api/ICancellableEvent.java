// Stand-in for the host class net.neoforged.bus.api.ICancellableEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.bus.api;

public interface ICancellableEvent {
    default void setCanceled(boolean canceled) {
        ((Event) this).canceled = canceled;
    }

    default boolean isCanceled() {
        return ((Event) this).canceled;
    }
}
