// Stand-in for the host class net.minecraft.client.color.item.ItemColor (Minecraft: no registry serves it).
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
