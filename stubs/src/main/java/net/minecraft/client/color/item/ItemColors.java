// Stand-in for the host class net.minecraft.client.color.item.ItemColors (Minecraft: no registry serves it).
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
    private final Map<Item, ItemColor> itemColors = new HashMap<>();

    public void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) {
            itemColors.put(item.asItem(), color);
        }
    }
}
