// Stand-in for the host class net.minecraft.world.item.ItemNameBlockItem (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A block item named as an item (seeds, potato, carrot, nether wart) rather than after its block. */
public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public String getDescriptionId() { return getOrCreateDescriptionId(); }
}
