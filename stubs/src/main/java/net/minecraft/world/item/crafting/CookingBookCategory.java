// Stand-in for the host class net.minecraft.world.item.crafting.CookingBookCategory (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD, BLOCKS, MISC
}
