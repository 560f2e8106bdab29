// Stand-in for the host class net.minecraft.world.item.Items (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item WRITABLE_BOOK = register("writable_book", new WritableBookItem(new Item.Properties().stacksTo(1)));
    /**
     * The buckets are plain Items here, unlike Minecraft's BucketItems, so using them moves no
     * fluid.
     */
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item ICE = register("ice", new BlockItem(Blocks.ICE, new Item.Properties()));
    public static final Item CHAIN = register("chain", new BlockItem(Blocks.CHAIN, new Item.Properties()));
    public static final Item NETHER_WART = register("nether_wart", new ItemNameBlockItem(Blocks.NETHER_WART, new Item.Properties()));
    public static final Item POTATO = register("potato", new ItemNameBlockItem(Blocks.POTATOES, new Item.Properties()));
    /**
     * Beef, cooked beef, potato and carrot have no food properties here, unlike in Minecraft,
     * where they are edible.
     */
    public static final Item BEEF = register("beef", new Item(new Item.Properties()));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties()));
    public static final Item CARROT = register("carrot", new ItemNameBlockItem(Blocks.CARROTS, new Item.Properties()));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(Tiers.STONE,
            new Item.Properties().attributes(SwordItem.createAttributes(Tiers.STONE, 3, -2.4F))));
    /**
     * A plain Item here, not Minecraft's BoatItem.
     */
    public static final Item OAK_BOAT = register("oak_boat", new Item(new Item.Properties().stacksTo(1)));

    static {
        // The common seeds tag (c:seeds) of the host's data.
        ((Holder.Reference<Item>) BuiltInRegistries.ITEM.wrapAsHolder(WHEAT_SEEDS)).bindTags(List.of(ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "seeds"))));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
