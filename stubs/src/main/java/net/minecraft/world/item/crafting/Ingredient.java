// Stand-in for the host class net.minecraft.world.item.crafting.Ingredient (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final Predicate<ItemStack> test;

    /**
     * The items array is ignored here, so unlike Minecraft's Ingredient there is no getItems.
     */
    private Ingredient(Predicate<ItemStack> test, ItemStack[] items) {
        this.test = test;
    }

    public static Ingredient of(ItemLike... items) {
        ItemStack[] stacks = Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
        return of(stacks);
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(s -> Arrays.stream(stacks).anyMatch(i -> s.is(i.getItem())), stacks);
    }

    @Override
    public boolean test(ItemStack stack) { return stack != null && !stack.isEmpty() && test.test(stack); }
}
