// Stand-in for the host class net.neoforged.fml.loading.FMLPaths (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    /** The game folder; the launcher points it at run/. */
    public static Path gameDir = Paths.get("run");

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
