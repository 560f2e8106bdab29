// Stand-in for the host class com.mojang.blaze3d.platform.Window (Minecraft: no registry serves it).
package com.mojang.blaze3d.platform;

// No real window: sizes only, with a GUI scale that divides the framebuffer size (auto at start).
public final class Window {
    private final long window;
    private int width;
    private int height;
    private double guiScale = 1;

    public Window(int width, int height) {
        this.window = 0L;
        this.width = width;
        this.height = height;
        this.guiScale = calculateScale(0, false);
    }

    // GUI scale 0 is "auto": the largest scale that leaves at least 320 x 240 scaled pixels.
    public int calculateScale(int guiScale, boolean forceUnicode) {
        // forceUnicode is ignored; Minecraft rounds an odd scale up to even.
        int scale = 1;
        while (scale != guiScale && scale < width && scale < height && width / (scale + 1) >= 320
                && height / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }

    public long getWindow() {
        return window;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        int w = (int) (width / guiScale);
        return width / guiScale > w ? w + 1 : w;
    }

    public int getGuiScaledHeight() {
        int h = (int) (height / guiScale);
        return height / guiScale > h ? h + 1 : h;
    }
}
