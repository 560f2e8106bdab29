// Stand-in for the host class net.minecraft.world.entity.ExperienceOrb (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    /**
     * Only Value is saved and read; the game's orb also stores Health, Age and Count.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("Value", (short) value); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { value = tag.getShort("Value"); }
}
