// Stand-in for the host class net.neoforged.neoforge.common.NeoForge (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game event bus. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
