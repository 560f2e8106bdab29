// Stand-in for the host class com.mojang.blaze3d.pipeline.RenderTarget (Minecraft: no registry serves it).
package com.mojang.blaze3d.pipeline;

// No GL: a framebuffer is its size only.
public abstract class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public int frameBufferId = -1;

    public RenderTarget(boolean useDepth) {
    }

    public void resize(int width, int height, boolean clearError) {
        createBuffers(width, height, clearError);
    }

    public void createBuffers(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void bindWrite(boolean setViewport) {
    }

    public void unbindWrite() {
    }

    public int getColorTextureId() {
        // Always 0; Minecraft returns its colour texture's id.
        return 0;
    }
}
