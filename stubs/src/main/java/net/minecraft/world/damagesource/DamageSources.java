// Stand-in for the host class net.minecraft.world.damagesource.DamageSources (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSources {
    public DamageSources(RegistryAccess registries) {
    }

    /**
     * Makes an unregistered type with a fixed exhaustion of 0.1; the real class reads types from
     * the registry, which is ignored here.
     */
    private static Holder<DamageType> type(String msgId) { return Holder.direct(new DamageType(msgId, 0.1F)); }

    public DamageSource source(String msgId, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(type(msgId), direct, causing);
    }

    public DamageSource playerAttack(Player player) { return source("player", player, player); }

    public DamageSource badRespawnPointExplosion(Vec3 pos) { return new DamageSource(type("badRespawnPoint"), pos); }
}
