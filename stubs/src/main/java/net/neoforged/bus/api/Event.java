// Stand-in for the host class net.neoforged.bus.api.Event (Minecraft/NeoForge: no registry serves it).
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;

    protected Event() {
    }
}
