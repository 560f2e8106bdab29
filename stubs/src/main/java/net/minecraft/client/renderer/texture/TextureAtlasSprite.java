// Stand-in for the host class net.minecraft.client.renderer.texture.TextureAtlasSprite (Minecraft: no registry serves it).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final SpriteContents contents;

    /**
     * Atlas location is dropped; the game's sprite keeps it along with its UVs.
     */
    public TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents) {
        this.contents = contents;
    }

    public SpriteContents contents() {
        return contents;
    }

    public int getPixelRGBA(int frame, int x, int y) {
        return contents.getPixelRGBA(frame, x, y);
    }
}
