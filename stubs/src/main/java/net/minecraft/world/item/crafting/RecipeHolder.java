// Stand-in for the host class net.minecraft.world.item.crafting.RecipeHolder (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
    @Override
    public String toString() { return id.toString(); }
}
