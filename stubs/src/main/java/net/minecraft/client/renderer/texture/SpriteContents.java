// Stand-in for the host class net.minecraft.client.renderer.texture.SpriteContents (Minecraft: no registry serves it).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final NativeImage originalImage;

    public SpriteContents(ResourceLocation name, NativeImage originalImage) {
        this.originalImage = originalImage;
    }

    /**
     * Whole image size; the game gives one frame's size, smaller for animated sprites.
     */
    public int width() {
        return originalImage.getWidth();
    }

    public int height() {
        return originalImage.getHeight();
    }

    public int getPixelRGBA(int frame, int x, int y) {
        return originalImage.getPixelRGBA(x, y);
    }
}
