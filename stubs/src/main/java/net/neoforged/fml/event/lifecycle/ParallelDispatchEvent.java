// Stand-in for the host class net.neoforged.fml.event.lifecycle.ParallelDispatchEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
}
