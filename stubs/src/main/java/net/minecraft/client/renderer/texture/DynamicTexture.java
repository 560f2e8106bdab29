// Stand-in for the host class net.minecraft.client.renderer.texture.DynamicTexture (Minecraft: no registry serves it).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

// Holds its image; upload sends nothing anywhere.
public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(int width, int height, boolean useCalloc) {
        this.pixels = new NativeImage(width, height, useCalloc);
    }

    public void upload() {
    }

    public NativeImage getPixels() {
        return pixels;
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
    }
}
