// Stand-in for the host class net.minecraft.client.gui.components.Tooltip (Minecraft: no registry serves it).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private Tooltip(Component message) {
    }
}
