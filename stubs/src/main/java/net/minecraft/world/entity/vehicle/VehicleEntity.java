// Stand-in for the host class net.minecraft.world.entity.vehicle.VehicleEntity (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
    private int hurtTime;
    private int hurtDir = 1;
    private float damage;

    public VehicleEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved()) return true;
        if (isInvulnerableTo(source)) return false;
        setHurtDir(-getHurtDir());
        setHurtTime(10);
        markHurt();
        setDamage(getDamage() + amount * 10.0F);
        boolean creative = source.getEntity() instanceof Player p && p.getAbilities().instabuild;
        if (creative || getDamage() > 40.0F) {
            ejectPassengers();
            // The drop ignores the entity-drops game rule, which Minecraft's vehicles check before
            // dropping.
            if (!creative) spawnAtLocation(getDropItem());
            discard();
        }
        return true;
    }

    protected abstract Item getDropItem();

    public void setHurtTime(int t) { hurtTime = t; }
    public void setHurtDir(int d) { hurtDir = d; }
    public int getHurtDir() { return hurtDir; }
    public void setDamage(float d) { damage = d; }
    public float getDamage() { return damage; }
}
