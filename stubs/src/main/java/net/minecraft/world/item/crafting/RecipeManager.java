// Stand-in for the host class net.minecraft.world.item.crafting.RecipeManager (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    /** Holds the vanilla data pack's campfire recipes that the mod cooks with, as the host loads them with the world. */
    public RecipeManager() {
        campfire("cooked_beef_from_campfire_cooking", Items.BEEF, Items.COOKED_BEEF);
    }

    private void campfire(String name, Item input, Item result) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        byName.put(id, new RecipeHolder<>(id, new CampfireCookingRecipe("", CookingBookCategory.FOOD, Ingredient.of(input), new ItemStack(result), 0.35F, 600)));
    }

    /** Replaces all known recipes, as the host does when data packs load. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        byName.clear();
        for (RecipeHolder<?> r : recipes) byName.put(r.id(), r);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> r : byName.values()) {
            if (r.value().getType() == type && ((T) r.value()).matches(input, level)) return Optional.of((RecipeHolder<T>) r);
        }
        return Optional.empty();
    }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }
}
