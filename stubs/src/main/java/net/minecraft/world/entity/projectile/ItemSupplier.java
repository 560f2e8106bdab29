// Stand-in for the host class net.minecraft.world.entity.projectile.ItemSupplier (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
    ItemStack getItem();
}
