// Stand-in for the host class net.minecraft.world.level.storage.WorldData (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
