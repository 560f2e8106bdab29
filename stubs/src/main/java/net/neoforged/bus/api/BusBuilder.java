// Stand-in for the host class net.neoforged.bus.api.BusBuilder (Minecraft/NeoForge: no registry serves it).
package net.neoforged.bus.api;

import net.neoforged.bus.EventBus;

public class BusBuilder {
    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public IEventBus build() {
        return new EventBus();
    }
}
