// Stand-in for the host class net.minecraft.client.Screenshot (Minecraft: no registry serves it).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    // Nothing is drawn, so the picture is a blank image of the target's size.
    public static NativeImage takeScreenshot(RenderTarget target) {
        return new NativeImage(target.width, target.height, false);
    }
}
