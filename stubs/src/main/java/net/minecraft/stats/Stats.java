// Stand-in for the host class net.minecraft.stats.Stats (Minecraft/NeoForge: no registry serves it).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final ResourceLocation INSPECT_HOPPER = ResourceLocation.withDefaultNamespace("inspect_hopper");
}
