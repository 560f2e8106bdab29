// Stand-in for the host class net.minecraft.client.gui.Font (Minecraft: no registry serves it).
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

// Plain measure: every character is 6 pixels wide (5 of glyph and 1 of spacing), lines 9 high.
public class Font {
    public static final int CHAR_WIDTH = 6;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    // Drawing does nothing; the result is the x where the next text would start.
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLight) {
        return (int) x + width(text);
    }

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * CHAR_WIDTH;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        // A negative width gives an empty string; the host cuts by each glyph's real width.
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int end = text.offsetByCodePoints(0, Math.min(chars, text.codePointCount(0, text.length())));
        return text.substring(0, end);
    }
}
