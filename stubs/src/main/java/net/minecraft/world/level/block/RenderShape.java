// Stand-in for the host class net.minecraft.world.level.block.RenderShape (Minecraft: no registry serves it).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
