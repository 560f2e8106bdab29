// Stand-in for the host class net.minecraft.world.item.Tier (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getSpeed();

    float getAttackDamageBonus();
}
