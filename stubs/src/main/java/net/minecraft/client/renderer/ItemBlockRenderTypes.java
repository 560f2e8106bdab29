// Stand-in for the host class net.minecraft.client.renderer.ItemBlockRenderTypes (Minecraft: no registry serves it).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

// The block to chunk render layer table; blocks not set are solid.
public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        TYPE_BY_BLOCK.put(block, type);
    }
}
