// Stand-in for the host class net.minecraft.client.gui.components.Renderable (Minecraft: no registry serves it).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
