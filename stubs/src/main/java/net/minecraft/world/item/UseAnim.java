// Stand-in for the host class net.minecraft.world.item.UseAnim (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH
}
