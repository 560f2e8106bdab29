// Stand-in for the host class net.minecraft.world.item.crafting.Ingredient (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(s -> false, new ItemStack[0]);
    private final Predicate<ItemStack> test;
    private final ItemStack[] items;

    private Ingredient(Predicate<ItemStack> test, ItemStack[] items) {
        this.test = test;
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        ItemStack[] stacks = Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
        return of(stacks);
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(s -> Arrays.stream(stacks).anyMatch(i -> s.is(i.getItem())), stacks);
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(s -> s.is(tag), new ItemStack[0]); }

    @Override
    public boolean test(ItemStack stack) { return stack != null && !stack.isEmpty() && test.test(stack); }

    public ItemStack[] getItems() { return items.clone(); }

    public boolean isEmpty() { return this == EMPTY; }
}
