// Stand-in for the host class net.minecraft.client.renderer.LevelRenderer (Minecraft: no registry serves it).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;

// Draws nothing. The private fields are the ones the mod reaches by reflection around its extra
// mirror pass.
public class LevelRenderer {
    private RenderTarget entityTarget;
    private double xTransparentOld;
    private double yTransparentOld;
    private double zTransparentOld;

    public LevelRenderer(Minecraft minecraft) {
    }

    public RenderTarget entityTarget() {
        return entityTarget;
    }
}
