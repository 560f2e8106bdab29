package com.landabex.entity;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundFuelLevelPacket;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A motorboat for one rider. Like the bicycle it is moved by the client of its rider: the
 * throttle builds up while forward (or back) is held, fuel burns while the motor pushes in water,
 * and the rider's client reports the fuel left with ServerboundFuelLevelPacket. Fuel is a 0..1
 * fraction, full for a new boat.
 */
public class MotorboatEntity extends Entity {

    /**
     * Hitbox is 1.375 wide and 0.5625 tall; clients track the boat within 10 chunks.
     */
    public static final EntityType<MotorboatEntity> MOTORBOAT_ENTITY =
            EntityType.Builder.<MotorboatEntity>of(MotorboatEntity::new, MobCategory.MISC)
                    .sized(1.375F, 0.5625F)
                    .clientTrackingRange(10).build(ResourceLocation.fromNamespaceAndPath("modernlife", "motorboat").toString());

    /**
     * Set by computeStatus each tick. It picks the friction and vertical speed in applyMotion, and
     * only IN_WATER lets the throttle build.
     */
    public enum Status {
        IN_WATER,
        ON_LAND,
        IN_AIR
    }

    /**
     * Where the boat is, worked out every tick on every side.
     */
    public Status status = Status.ON_LAND;

    /**
     * Throttle gain per tick while forward or back is held; forward tops out at MAX_ACCEL, back at
     * MAX_REVERSE_ACCEL. The throttle is the push in blocks per tick added each tick.
     */
    public static final float ACCEL_STEP = 0.002F;
    /**
     * At ACCEL_STEP per tick the throttle reaches MAX_ACCEL after 30 ticks and MAX_REVERSE_ACCEL
     * after 10.
     */
    public static final float MAX_ACCEL = 0.06F;
    public static final float MAX_REVERSE_ACCEL = 0.02F;
    /**
     * Degrees turned per tick at full left or right input.
     */
    public static final float TURN_SPEED = 4.0F;
    /**
     * Fuel burnt per tick at full throttle: a full tank lasts 10 minutes of full throttle.
     */
    public static final float FUEL_PER_TICK = 1.0F / 12000.0F;
    /**
     * The rider's client reports the fuel each time it has fallen by this much.
     */
    public static final float FUEL_REPORT_STEP = 0.01F;
    /**
     * On land the vertical speed is set to -GRAVITY each tick, and in air GRAVITY is taken off the
     * current vertical speed. In water below its waterline the boat rises at BUOYANCY per tick.
     */
    public static final double GRAVITY = 0.04D;
    public static final double BUOYANCY = 0.04D;
    /**
     * How deep the hull sits below the water surface.
     */
    public static final double DRAFT = 0.1D;

    /**
     * Throttle state is kept only on the side that moves the boat; it is neither saved nor synced.
     * backingUp means curAccel pushes backwards.
     */
    private float curAccel = 0.0F;
    private boolean backingUp = false;
    /**
     * -1 means no report has been sent yet, so the first tick with a rider always reports.
     */
    private float lastReportedFuel = -1.0F;

    /**
     * Synced to every client; of these, only the fuel is written to the save.
     */
    private static final EntityDataAccessor<Integer> DATA_ID_HURT = SynchedEntityData.defineId(MotorboatEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ID_HURTDIR = SynchedEntityData.defineId(MotorboatEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_ID_DAMAGE = SynchedEntityData.defineId(MotorboatEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_ID_FUEL = SynchedEntityData.defineId(MotorboatEntity.class, EntityDataSerializers.FLOAT);

    public MotorboatEntity(EntityType<? extends MotorboatEntity> entityType, Level world) {
        super(entityType, world);
    }

    /**
     * The previous position is set to the start too, so the first tick shows no movement from
     * elsewhere.
     */
    public MotorboatEntity(Level world, double x, double y, double z) {
        this(MOTORBOAT_ENTITY, world);
        this.setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder datamanager) {
        datamanager.define(DATA_ID_HURT, 0);
        // Starts at 1 so that negating it on each hit alternates between 1 and -1.
        datamanager.define(DATA_ID_HURTDIR, 1);
        datamanager.define(DATA_ID_DAMAGE, 0.0f);
        datamanager.define(DATA_ID_FUEL, 1.0f);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A tag without FuelLevel keeps the full tank from defineSynchedData; a stored value
        // outside 0..1 is clamped.
        if (tag.contains("FuelLevel")) {
            this.setSyncedFuelLevel(tag.getFloat("FuelLevel"));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("FuelLevel", this.getCurrentFuelLevel());
    }

    /**
     * Clamped, so burning past empty stops at exactly 0 and isOutOfFuel then holds.
     */
    public void setSyncedFuelLevel(float fuelLevel) {
        this.entityData.set(DATA_ID_FUEL, Mth.clamp(fuelLevel, 0.0f, 1.0f));
    }

    public float getCurrentFuelLevel() {
        return this.entityData.get(DATA_ID_FUEL);
    }

    public boolean isOutOfFuel() {
        return this.getCurrentFuelLevel() <= 0.0f;
    }

    public float getCurAccel() {
        return this.curAccel;
    }

    public float getMaxAccel() {
        return MAX_ACCEL;
    }

    public boolean isBackingUp() {
        return this.backingUp;
    }

    public void setDamage(float damage) {
        this.entityData.set(DATA_ID_DAMAGE, damage);
    }

    public float getDamage() {
        return this.entityData.get(DATA_ID_DAMAGE);
    }

    public void setHurtTime(int hurtTime) {
        this.entityData.set(DATA_ID_HURT, hurtTime);
    }

    public int getHurtTime() {
        return this.entityData.get(DATA_ID_HURT);
    }

    public int getHurtDir() {
        return this.entityData.get(DATA_ID_HURTDIR);
    }

    public void setHurtDir(int hurtDir) {
        this.entityData.set(DATA_ID_HURTDIR, hurtDir);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // An occupied boat takes no new rider. Only the server mounts the player, turned to the
        // boat's heading; the client just reports success.
        if (this.isVehicle()) {
            return super.interact(player, hand);
        } else {
            if (!this.level().isClientSide) {
                player.setYRot(this.getYRot());
                player.startRiding(this);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // One rider at most.
        return this.getPassengers().size() < 1;
    }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        // The first passenger steers if it is living; otherwise nothing controls the boat.
        Entity entity = this.getPassengers().isEmpty() ? null : this.getPassengers().get(0);
        if (entity instanceof LivingEntity) {
            return (LivingEntity)entity;
        }
        return null;
    }

    /**
     * Works as the bicycle does: each point of damage adds 20 and the value drains by 1 per tick.
     * Above 40 the boat breaks and drops as a motorboat item that keeps the fuel left.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return false;
        } else if (!this.level().isClientSide && !this.isRemoved()) {
            // Each hit flips the shake direction between 1 and -1.
            this.setHurtDir(-this.getHurtDir());
            this.setHurtTime(10);
            // A single hit breaks the boat only above 2.0, since 2.0 gives exactly 40. Two hits of
            // 1.5 a tick apart give 30, then 29 + 30 = 59, which breaks it.
            this.setDamage(this.getDamage() + amount * 20.0F);
            this.markHurt();
            boolean creativeAttacker = source.getEntity() instanceof Player && ((Player)source.getEntity()).getAbilities().instabuild;
            if (creativeAttacker || this.getDamage() > 40.0F) {
                // Creative-mode attackers remove the boat without a drop.
                if (!creativeAttacker && this.level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) {
                    ItemStack itemStack = new ItemStack(CustomBlocks.ITEM_MOTORBOAT.get());
                    // The item carries the fuel under FuelLevel, the same key
                    // readAdditionalSaveData reads.
                    CompoundTag tag = NbtCompat.getOrCreateTag(itemStack);
                    tag.putFloat("FuelLevel", this.getCurrentFuelLevel());
                    NbtCompat.setTag(itemStack, tag);
                    this.spawnAtLocation(itemStack);
                }
                this.remove(Entity.RemovalReason.DISCARDED);
            }
            return true;
        } else {
            // On the client, or for a removed boat, the hit counts as taken but nothing changes.
            return true;
        }
    }

    private int lerpSteps;
    private double lerpX;
    private double lerpY;
    private double lerpZ;
    private double lerpYRot;
    private double lerpXRot;

    @Override
    public void lerpTo(double posX, double posY, double posZ, float yRot, float xRot, int steps) {
        this.lerpX = posX;
        this.lerpY = posY;
        this.lerpZ = posZ;
        this.lerpYRot = yRot;
        this.lerpXRot = xRot;
        this.lerpSteps = steps;
    }

    private void tickLerp() {
        // The side that steers ignores incoming positions so they do not pull the boat back.
        if (this.isControlledByLocalInstance()) {
            this.lerpSteps = 0;
        }
        if (this.lerpSteps > 0) {
            // Each step covers 1/lerpSteps of the distance left. With 3 blocks and 3 steps the
            // moves are 1, 1 and 1, ending on the target.
            double newX = this.getX() + (this.lerpX - this.getX()) / (double)this.lerpSteps;
            double newY = this.getY() + (this.lerpY - this.getY()) / (double)this.lerpSteps;
            double newZ = this.getZ() + (this.lerpZ - this.getZ()) / (double)this.lerpSteps;
            // wrapDegrees takes the short way round: from 350 to 10 it turns +20, not -340.
            double yRotDiff = Mth.wrapDegrees(this.lerpYRot - (double)this.getYRot());
            this.setYRot(this.getYRot() + (float)yRotDiff / (float)this.lerpSteps);
            this.setXRot(this.getXRot() + (float)(this.lerpXRot - (double)this.getXRot()) / (float)this.lerpSteps);
            --this.lerpSteps;
            this.setPos(newX, newY, newZ);
            this.setRot(this.getYRot(), this.getXRot());
        }
    }

    /**
     * In water when the boat's block holds water, or when it rests within DRAFT on top of water.
     */
    private Status computeStatus() {
        BlockPos pos = this.blockPosition();
        if (this.level().getFluidState(pos).is(FluidTags.WATER)) {
            return Status.IN_WATER;
        }
        // With the boat at y 64.05, block 64 dry and block 63 water, the offset 0.05 is within
        // DRAFT, so it counts as in water.
        if (this.level().getFluidState(pos.below()).is(FluidTags.WATER) && this.getY() - pos.getY() <= DRAFT) {
            return Status.IN_WATER;
        }
        if (this.onGround()) {
            return Status.ON_LAND;
        }
        return Status.IN_AIR;
    }

    /**
     * The water surface at the boat, in world height: the top of the water in its block, or of the
     * water below it.
     */
    private double getWaterSurface() {
        BlockPos pos = this.blockPosition();
        // Called only while IN_WATER, so one of the two blocks holds water.
        if (!this.level().getFluidState(pos).is(FluidTags.WATER)) {
            pos = pos.below();
        }
        return pos.getY() + this.level().getFluidState(pos).getHeight(this.level(), pos);
    }

    /**
     * Reads the rider's input. Forward or back builds the throttle only in water and with fuel;
     * without input, fuel or water it falls back to 0. Left and right turn the boat.
     */
    private void controlBoat(LivingEntity controller) {
        // zza is the forward input, negative for back; xxa is the sideways input.
        float forward = controller.zza;
        float strafe = controller.xxa;
        if (strafe != 0.0F) {
            // At full input the boat turns 4 degrees a tick, a full circle in 90 ticks.
            this.setYRot(this.getYRot() - strafe * TURN_SPEED);
        }
        if (this.status == Status.IN_WATER && !this.isOutOfFuel() && forward != 0.0F) {
            boolean reverse = forward < 0.0F;
            if (reverse != this.backingUp) {
                // Changing direction starts from a closed throttle.
                this.backingUp = reverse;
                this.curAccel = 0.0F;
            }
            float max = this.backingUp ? MAX_REVERSE_ACCEL : MAX_ACCEL;
            this.curAccel = Math.min(max, this.curAccel + ACCEL_STEP);
            // The burn scales with the throttle: 1/12000 per tick at MAX_ACCEL, and a third of
            // that at full reverse (0.02 / 0.06).
            this.setSyncedFuelLevel(this.getCurrentFuelLevel() - FUEL_PER_TICK * (this.curAccel / MAX_ACCEL));
        } else {
            // The throttle winds down at the same ACCEL_STEP rate. backingUp clears only once it
            // is fully closed.
            this.curAccel = Math.max(0.0F, this.curAccel - ACCEL_STEP);
            if (this.curAccel == 0.0F) {
                this.backingUp = false;
            }
        }
    }

    /**
     * Friction, gravity and buoyancy, then the motor's push along the boat's heading.
     */
    private void applyMotion() {
        Vec3 motion = this.getDeltaMovement();
        double friction;
        double vy;
        if (this.status == Status.IN_WATER) {
            friction = 0.9D;
            // Below its waterline the hull rises; at it, it stays.
            vy = this.getY() < this.getWaterSurface() - DRAFT ? BUOYANCY : 0.0D;
        } else if (this.status == Status.ON_LAND) {
            friction = 0.5D;
            vy = -GRAVITY;
        } else {
            friction = 0.98D;
            // In air the vertical speed carries over, less gravity; in water and on land it is
            // replaced.
            vy = motion.y - GRAVITY;
        }
        double push = this.curAccel;
        if (this.backingUp) {
            push = -push;
        }
        // At yaw 0 the push points along +z; at yaw 90 it points along -x.
        float yawRad = this.getYRot() * ((float)Math.PI / 180F);
        this.setDeltaMovement(
                motion.x * friction - Mth.sin(yawRad) * push,
                vy,
                motion.z * friction + Mth.cos(yawRad) * push);
    }

    @Override
    public void tick() {
        if (this.getHurtTime() > 0) {
            this.setHurtTime(this.getHurtTime() - 1);
        }
        if (this.getDamage() > 0.0F) {
            this.setDamage(this.getDamage() - 1.0F);
        }
        super.tick();
        // Worked out after super.tick and before steering, so the throttle and motion use this
        // tick's position.
        this.status = this.computeStatus();

        // Only the rider's client, or the server when no player steers, moves the boat; other
        // clients follow through tickLerp.
        if (this.isControlledByLocalInstance()) {
            LivingEntity controller = this.getControllingPassenger();
            // Without a rider steering on this client the throttle is cut at once, not wound down,
            // and the boat only drifts.
            if (controller != null && this.level().isClientSide) {
                this.controlBoat(controller);
                this.reportFuel();
            } else {
                this.curAccel = 0.0F;
                this.backingUp = false;
            }
            this.applyMotion();
            this.move(MoverType.SELF, this.getDeltaMovement());
        }
        this.tickLerp();
    }

    /**
     * The rider's client tells the server the fuel left each time it has dropped by
     * FUEL_REPORT_STEP, and when the tank runs dry.
     */
    private void reportFuel() {
        float fuel = this.getCurrentFuelLevel();
        // With the 0.01 step, reports go out first at any level, then at 0.99 or below, and so on.
        // A final report goes out at 0 when the last one was above it.
        if (this.lastReportedFuel < 0.0F || this.lastReportedFuel - fuel >= FUEL_REPORT_STEP
                || (fuel <= 0.0F && this.lastReportedFuel > 0.0F)) {
            this.lastReportedFuel = fuel;
            ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundFuelLevelPacket(this.getId(), fuel));
        }
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    @Override
    public boolean isPickable() {
        // Removed boats can no longer be targeted.
        return !this.isRemoved();
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entityTrackerEntry) {
        return new ClientboundAddEntityPacket(this, entityTrackerEntry);
    }
}
