// Stand-in for the host class net.minecraft.world.entity.MobCategory (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
