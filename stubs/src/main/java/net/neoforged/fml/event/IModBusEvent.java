// Stand-in for the host class net.neoforged.fml.event.IModBusEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
