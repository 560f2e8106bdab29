// Stand-in for the host class net.minecraft.world.level.ExplosionDamageCalculator (Minecraft: no registry serves it).
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
