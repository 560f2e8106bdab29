// Stand-in for the host class net.minecraft.client.gui.GuiGraphics (Minecraft: no registry serves it).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

// Drawing does nothing but record filled rectangles for the tests; text calls return where the text ends, as the host does.
public class GuiGraphics {
    /** Every rectangle filled, as {minX, minY, maxX, maxY, color}, as Level records played sounds. */
    public static final List<int[]> filled = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /**
     * Both arguments are ignored, whereas the host keeps the buffer source and draws into it.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
    }

    public PoseStack pose() {
        return pose;
    }

    public void setColor(float r, float g, float b, float a) {
        RenderSystem.setShaderColor(r, g, b, a);
    }

    /**
     * Records the corners exactly as passed, without the host's reordering of corners before it
     * draws.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        filled.add(new int[] {minX, minY, maxX, maxY, color});
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getVisualOrderText(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, dropShadow);
    }

    public void blit(ResourceLocation atlas, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
    }

    public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset, int width, int height,
            int textureWidth, int textureHeight) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
    }
}
