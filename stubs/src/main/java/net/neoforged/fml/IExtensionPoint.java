// Stand-in for the host class net.neoforged.fml.IExtensionPoint (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml;

public interface IExtensionPoint {
}
