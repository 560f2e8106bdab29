// Stand-in for the host class net.minecraft.world.entity.player.Abilities (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
