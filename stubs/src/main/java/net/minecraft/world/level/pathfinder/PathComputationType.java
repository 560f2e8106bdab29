// Stand-in for the host class net.minecraft.world.level.pathfinder.PathComputationType (Minecraft: no registry serves it).
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
