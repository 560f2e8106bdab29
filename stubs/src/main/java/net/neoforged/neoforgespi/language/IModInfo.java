// Stand-in for the host class net.neoforged.neoforgespi.language.IModInfo (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getNamespace();

    IModFileInfo getOwningFile();
}
