// Stand-in for the host class net.minecraft.world.entity.Mob (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
