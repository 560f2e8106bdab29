// Stand-in for the host class net.minecraft.world.damagesource.DamageSource (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;

    /**
     * The direct entity and position are dropped here; the real class keeps them for
     * getDirectEntity and getSourcePosition.
     */
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 pos) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 pos) { this(type, null, null, pos); }

    @Nullable
    public Entity getEntity() { return causingEntity; }
    public String getMsgId() { return type.value().msgId(); }

    public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.getAbilities().instabuild; }

    @Override
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
