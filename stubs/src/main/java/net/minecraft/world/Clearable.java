// Stand-in for the host class net.minecraft.world.Clearable (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world;

public interface Clearable {
    void clearContent();

    static void tryClear(Object o) {
        if (o instanceof Clearable c) c.clearContent();
    }
}
