// Stand-in for the host class net.minecraft.client.color.block.BlockColors (Minecraft: no registry serves it).
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class BlockColors {
    private final Map<Block, BlockColor> blockColors = new HashMap<>();

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) {
            blockColors.put(block, color);
        }
    }
}
