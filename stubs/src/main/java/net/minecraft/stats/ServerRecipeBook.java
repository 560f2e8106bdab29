// Stand-in for the host class net.minecraft.stats.ServerRecipeBook (Minecraft/NeoForge: no registry serves it).
package net.minecraft.stats;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ServerRecipeBook {
    private final Set<ResourceLocation> known = new LinkedHashSet<>();

    /** Adds the recipes the player does not know yet; returns how many were new. */
    public int addRecipes(Collection<RecipeHolder<?>> recipes, ServerPlayer player) {
        int added = 0;
        // Also adds special recipes, which the real book skips.
        for (RecipeHolder<?> r : recipes) if (known.add(r.id())) added++;
        return added;
    }

    public boolean contains(RecipeHolder<?> recipe) { return known.contains(recipe.id()); }
}
