// Stand-in for the host class net.minecraft.world.level.material.PushReaction (Minecraft: no registry serves it).
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
