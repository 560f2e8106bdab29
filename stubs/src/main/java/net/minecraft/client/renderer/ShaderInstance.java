// Stand-in for the host class net.minecraft.client.renderer.ShaderInstance (Minecraft: no registry serves it).
package net.minecraft.client.renderer;

public class ShaderInstance {
    public ShaderInstance(String name) {
    }
}
