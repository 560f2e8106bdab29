// Stand-in for the host class net.neoforged.bus.api.EventPriority (Minecraft/NeoForge: no registry serves it).
package net.neoforged.bus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
