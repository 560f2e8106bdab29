// Stand-in for the host class net.minecraft.world.item.crafting.RecipeType (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Not registered here, unlike Minecraft.
     */
    RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING = simple("campfire_cooking");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<T>() {
            @Override
            public String toString() { return name; }
        };
    }
}
