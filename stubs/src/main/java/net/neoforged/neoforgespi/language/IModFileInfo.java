// Stand-in for the host class net.neoforged.neoforgespi.language.IModFileInfo (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforgespi.language;

import java.util.List;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    List<IModInfo> getMods();

    IModFile getFile();
}
