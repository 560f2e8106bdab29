// Stand-in for the host class net.minecraft.stats.Stats (Minecraft/NeoForge: no registry serves it).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class Stats {
    public static final StatType<Block> BLOCK_MINED = new StatType<>("mined");
    public static final StatType<Item> ITEM_CRAFTED = new StatType<>("crafted");
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final StatType<Item> ITEM_BROKEN = new StatType<>("broken");
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("custom");
    public static final ResourceLocation INSPECT_HOPPER = ResourceLocation.withDefaultNamespace("inspect_hopper");
    public static final ResourceLocation OPEN_CHEST = ResourceLocation.withDefaultNamespace("open_chest");
    public static final ResourceLocation SLEEP_IN_BED = ResourceLocation.withDefaultNamespace("sleep_in_bed");
}
