// Stand-in for the host class net.neoforged.fml.ModList (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModFileInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Host side: the launcher adds each mod container it builds. */
    public void addContainer(ModContainer container) {
        containers.put(container.getModId(), container);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public IModFileInfo getModFileById(String modId) {
        ModContainer c = containers.get(modId);
        return c == null ? null : c.getModInfo().getOwningFile();
    }

    public void forEachModContainer(java.util.function.BiConsumer<String, ModContainer> action) {
        containers.forEach(action);
    }
}
