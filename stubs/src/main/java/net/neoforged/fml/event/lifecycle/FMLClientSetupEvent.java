// Stand-in for the host class net.neoforged.fml.event.lifecycle.FMLClientSetupEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
