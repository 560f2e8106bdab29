// Stand-in for the host class net.minecraft.world.MenuProvider (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
