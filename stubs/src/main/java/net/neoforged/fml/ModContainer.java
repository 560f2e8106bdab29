// Stand-in for the host class net.neoforged.fml.ModContainer (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

/** Built by the launcher for each mod: its id, display name and mod event bus. */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final IModInfo modInfo;
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public ModContainer(String modId, String displayName, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
        this.modInfo = new Info(modId, displayName);
    }

    public String getModId() { return modId; }

    public IModInfo getModInfo() { return modInfo; }

    public IEventBus getEventBus() { return eventBus; }

    /** Records the config for the host to load; its file is modid-type.toml. */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, this, fileName));
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, () -> extension);
    }

    @SuppressWarnings("unchecked")
    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? Optional.empty() : Optional.ofNullable((T) s.get());
    }

    /**
     * Carries only the id and display name, and one record serves as mod info, file info and file,
     * each listing just this mod. NeoForge reads these from the mod file and its mods.toml.
     */
    private record Info(String getModId, String getDisplayName) implements IModInfo, IModFileInfo, IModFile {
        public String getNamespace() { return getModId; }
        public IModFileInfo getOwningFile() { return this; }
        public List<IModInfo> getMods() { return List.of(this); }
        public IModFile getFile() { return this; }
        public List<IModInfo> getModInfos() { return List.of(this); }
        public IModFileInfo getModFileInfo() { return this; }
    }
}
