// Stand-in for the host class net.minecraft.client.renderer.block.model.BakedQuad (Minecraft: no registry serves it).
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    protected final TextureAtlasSprite sprite;

    /**
     * Only sprite kept; Minecraft keeps all.
     */
    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.sprite = sprite;
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}
