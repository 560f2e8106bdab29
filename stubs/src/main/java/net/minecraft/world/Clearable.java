// Stand-in for the host class net.minecraft.world.Clearable (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
