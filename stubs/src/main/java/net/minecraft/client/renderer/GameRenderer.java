// Stand-in for the host class net.minecraft.client.renderer.GameRenderer (Minecraft: no registry serves it).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

// Frames draw nothing; the main camera follows the camera entity when a frame is rendered.
public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        if (renderLevel && minecraft.level != null && minecraft.getCameraEntity() != null) {
            mainCamera.setup(minecraft.level, minecraft.getCameraEntity(), false, false,
                    deltaTracker.getGameTimeDeltaPartialTick(true));
        }
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX;
    }
}
