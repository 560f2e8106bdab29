// Stand-in for the host class com.mojang.blaze3d.pipeline.TextureTarget (Minecraft: no registry serves it).
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(useDepth);
        resize(width, height, clearError);
    }
}
