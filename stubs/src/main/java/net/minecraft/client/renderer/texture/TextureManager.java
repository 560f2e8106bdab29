// Stand-in for the host class net.minecraft.client.renderer.texture.TextureManager (Minecraft: no registry serves it).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixRegister = new HashMap<>();

    /**
     * Stores without loading; the game first loads the texture through the resource manager.
     */
    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    public ResourceLocation register(String name, DynamicTexture texture) {
        int n = prefixRegister.merge(name, 1, Integer::sum);
        ResourceLocation path = ResourceLocation.withDefaultNamespace(String.format("dynamic/%s_%d", name, n));
        register(path, texture);
        return path;
    }
}
