// Stand-in for the host class net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
