// Stand-in for the host class net.minecraft.client.renderer.texture.AbstractTexture (Minecraft: no registry serves it).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    /**
     * Frees nothing, unlike Minecraft.
     */
    @Override
    public void close() {
    }
}
