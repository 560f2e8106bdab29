// Stand-in for the host class com.mojang.blaze3d.systems.RenderSystem (Minecraft: no registry serves it).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4fStack;

// GL state calls do nothing; the model-view stack and shader colour are kept as plain values.
public class RenderSystem {
    private static final Matrix4fStack modelViewStack = new Matrix4fStack(16);
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    public static Matrix4fStack getModelViewStack() {
        return modelViewStack;
    }

    public static void applyModelViewMatrix() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void setShaderTexture(int unit, int textureId) {
    }

    /**
     * Stores the colour at once from any thread, whereas the host defers the call when it comes
     * from off the render thread.
     */
    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void enableColorLogicOp() {
    }

    public static void disableColorLogicOp() {
    }

    public static void logicOp(GlStateManager.LogicOp op) {
    }

    public static void clearColor(float r, float g, float b, float a) {
    }

    public static void clear(int mask, boolean checkError) {
    }
}
