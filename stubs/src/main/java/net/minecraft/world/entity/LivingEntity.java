// Stand-in for the host class net.minecraft.world.entity.LivingEntity (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    protected float lastHurt;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float xxa;
    public float zza;
    public float yBodyRot;
    public float yHeadRot;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private BlockPos sleepingPos;
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    // health and damage
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    /**
     * Maximum health is fixed at 20 here, whereas the game reads it from the max-health attribute.
     */
    public float getMaxHealth() { return 20.0F; }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (invulnerableTime > 10.0F) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        lastDamageSource = source;
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Subtracts the raw amount from health; the game first reduces it for armour, enchantments and
     * absorption.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (!isInvulnerableTo(source)) setHealth(getHealth() - amount);
    }

    /**
     * Only sets the dead flag; the game's version also drops loot and sets the dying pose.
     */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
    }

    // equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    // using items
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    protected void completeUsingItem() {
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.isSameItem(getItemInHand(usedHand), useItem)) {
            stopUsingItem();
            return;
        }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide) completeUsingItem();
    }

    // riding
    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null && vehicle != getVehicle() && !level().isClientSide) dismountVehicle(vehicle);
    }

    public void dismountVehicle(Entity vehicle) {
        Vec3 to = isRemoved() ? position()
                : !vehicle.isRemoved() ? vehicle.getDismountLocationForPassenger(this)
                : new Vec3(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        setPos(to.x, to.y, to.z);
    }

    // sleeping
    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
    public void setSleepingPos(BlockPos pos) { this.sleepingPos = pos; }
    public void clearSleepingPos() { this.sleepingPos = null; }
    public boolean isSleeping() { return sleepingPos != null; }

    /**
     * Unlike the game, this stub sets no sleeping pose.
     */
    public void startSleeping(BlockPos pos) {
        if (isPassenger()) stopRiding();
        setSleepingPos(pos);
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    /**
     * The game's version also restores the standing pose and moves the sleeper off the bed; this
     * one only clears the position.
     */
    public void stopSleeping() { clearSleepingPos(); }

    // rotation
    @Override
    public void setYBodyRot(float rot) { this.yBodyRot = rot; }
    @Override
    public void setYHeadRot(float rot) { this.yHeadRot = rot; }

    @Override
    public boolean isPickable() { return !isRemoved(); }
    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying() && ++deathTime >= 20 && !level().isClientSide && !(this instanceof net.minecraft.world.entity.player.Player)) {
            remove(RemovalReason.KILLED);
        }
    }
}
