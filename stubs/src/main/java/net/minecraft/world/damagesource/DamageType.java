// Stand-in for the host class net.minecraft.world.damagesource.DamageType (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
