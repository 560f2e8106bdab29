// Stand-in for the host class net.neoforged.fml.config.ConfigTracker (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.event.config.ModConfigEvent;

/** Host side: holds the registered configs; the launcher loads them by type from a folder. */
public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();
    private final List<ModConfig> loaded = new ArrayList<>();

    public synchronized void trackConfig(ModConfig config) {
        for (ModConfig c : configs)
            if (c.getFileName().equals(config.getFileName()))
                throw new IllegalStateException("Duplicate config file " + config.getFileName());
        configs.add(config);
    }

    public synchronized List<ModConfig> configs(ModConfig.Type type) {
        List<ModConfig> out = new ArrayList<>();
        for (ModConfig c : configs) if (c.getType() == type) out.add(c);
        return out;
    }

    /** Loads every config of this type from folder/fileName and posts ModConfigEvent.Loading on its mod bus. */
    public void loadConfigs(ModConfig.Type type, Path folder) {
        for (ModConfig c : configs(type)) {
            c.getSpec().load(folder.resolve(c.getFileName()));
            boolean again = loaded.contains(c);
            if (!again) loaded.add(c);
            c.getContainer().getEventBus().post(again ? new ModConfigEvent.Reloading(c) : new ModConfigEvent.Loading(c));
        }
    }

    /** Reads the file again (after it changed) and posts ModConfigEvent.Reloading. */
    public void reloadConfig(ModConfig config, Path folder) {
        config.getSpec().load(folder.resolve(config.getFileName()));
        config.getContainer().getEventBus().post(new ModConfigEvent.Reloading(config));
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig c : configs(type)) {
            if (!loaded.remove(c)) continue;
            c.getContainer().getEventBus().post(new ModConfigEvent.Unloading(c));
            c.getSpec().unload();
        }
    }
}
