// Stand-in for the host class net.neoforged.fml.event.lifecycle.ParallelDispatchEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    /** The stand-in dispatches on one thread, so queued work runs at once. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}
