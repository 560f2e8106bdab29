// Stand-in for the host class net.minecraft.world.item.crafting.RecipeInput (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
