// Stand-in for the host class net.minecraft.client.renderer.ShaderInstance (Minecraft: no registry serves it).
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
