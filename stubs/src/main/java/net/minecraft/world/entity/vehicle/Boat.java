// Stand-in for the host class net.minecraft.world.entity.vehicle.Boat (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Boat extends VehicleEntity {
    private Type variant = Type.OAK;

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    /**
     * Always oak, whatever the variant, whereas Minecraft's Boat drops the boat item of its own
     * wood type.
     */
    @Override
    protected Item getDropItem() { return Items.OAK_BOAT; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isSecondaryUseActive()) return InteractionResult.PASS;
        if (!level().isClientSide) return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
        return InteractionResult.SUCCESS;
    }

    /**
     * Only the passenger count is checked, whereas Minecraft's Boat also refuses riders while its
     * eyes are under water.
     */
    @Override
    protected boolean canAddPassenger(Entity passenger) { return getPassengers().size() < 2; }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof LivingEntity l ? l : null;
    }

    @Override
    public boolean canBeCollidedWith() { return true; }

    @Override
    public boolean isPushable() { return true; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putString("Type", variant.getName()); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { variant = Type.byName(tag.getString("Type")); }

    public enum Status { IN_WATER, UNDER_WATER, UNDER_FLOWING_WATER, ON_LAND, IN_AIR }

    public enum Type {
        OAK("oak"), SPRUCE("spruce"), BIRCH("birch"), JUNGLE("jungle"), ACACIA("acacia"), CHERRY("cherry"),
        DARK_OAK("dark_oak"), MANGROVE("mangrove"), BAMBOO("bamboo");

        private final String name;

        Type(String name) { this.name = name; }

        public String getName() { return name; }

        public static Type byName(String name) {
            for (Type t : values()) if (t.name.equals(name)) return t;
            return OAK;
        }
    }
}
