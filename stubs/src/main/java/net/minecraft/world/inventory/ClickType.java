// Stand-in for the host class net.minecraft.world.inventory.ClickType (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
