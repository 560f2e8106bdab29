// Stand-in for the host class net.neoforged.fml.config.IConfigSpec (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Host side: reads (and corrects, then writes back) the config file. */
    void load(Path file);

    void unload();
}
