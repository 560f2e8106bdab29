// Stand-in for the host class net.neoforged.neoforgespi.locating.IModFile (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforgespi.locating;

import java.util.List;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

public interface IModFile {
    List<IModInfo> getModInfos();

    IModFileInfo getModFileInfo();
}
