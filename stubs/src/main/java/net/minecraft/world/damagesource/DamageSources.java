// Stand-in for the host class net.minecraft.world.damagesource.DamageSources (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSources {
    public DamageSources(RegistryAccess registries) {
    }

    private static Holder<DamageType> type(String msgId) { return Holder.direct(new DamageType(msgId, 0.1F)); }

    public DamageSource source(String msgId) { return new DamageSource(type(msgId)); }

    public DamageSource source(String msgId, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(type(msgId), direct, causing);
    }

    public DamageSource generic() { return source("generic"); }
    public DamageSource fall() { return source("fall"); }
    public DamageSource inFire() { return source("inFire"); }
    public DamageSource drown() { return source("drown"); }
    public DamageSource magic() { return source("magic"); }
    public DamageSource fellOutOfWorld() { return source("outOfWorld"); }
    public DamageSource mobAttack(LivingEntity mob) { return source("mob", mob, mob); }
    public DamageSource playerAttack(Player player) { return source("player", player, player); }
    public DamageSource thrown(Entity projectile, @Nullable Entity thrower) { return source("thrown", projectile, thrower); }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing != null && direct != null ? "explosion.player" : "explosion", direct, causing);
    }

    public DamageSource badRespawnPointExplosion(Vec3 pos) { return new DamageSource(type("badRespawnPoint"), pos); }
}
