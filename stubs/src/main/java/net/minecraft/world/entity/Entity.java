// Stand-in for the host class net.minecraft.world.entity.Entity (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Plain fields stand in for the real synced flags, world physics and fluid tracking, so movement,
 * water and riding behave more simply than in the real class.
 */
public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    public int tickCount;
    public int invulnerableTime;
    public float fallDistance;
    private boolean onGround;
    private boolean shiftKeyDown;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    private Component customName;
    protected boolean wasTouchingWater;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) { }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    @Nullable
    public MinecraftServer getServer() { return level instanceof ServerLevel s ? s.getServer() : null; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }

    // position and box
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setOldPosAndRot() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public void absMoveTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setOldPosAndRot();
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    /**
     * Adds the offset directly, unlike the real move, which collides with blocks and handles
     * stepping and fall tracking.
     */
    public void move(MoverType type, Vec3 movement) {
        setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
    }

    public void syncPacketPositionCodec(double x, double y, double z) {
    }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public AABB getBoundingBox() { return bb; }
    public EntityDimensions getDimensions(Pose pose) { return dimensions; }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public final Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * partialTicks is ignored; the real method interpolates between the old and current positions.
     */
    public final Vec3 getEyePosition(float partialTicks) { return getEyePosition(); }
    public Vec3 getLightProbePosition(float partialTicks) { return getEyePosition(partialTicks); }
    public float maxUpStep() { return 0.0F; }
    public float getPickRadius() { return 0.0F; }

    // rotation
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    protected void setRot(float yRot, float xRot) {
        this.yRot = yRot % 360.0F;
        this.xRot = xRot % 360.0F;
    }

    public void setYBodyRot(float rot) { }
    public void setYHeadRot(float rot) { }

    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTicks);
        Vec3 to = from.add(getViewVector(partialTicks).scale(distance));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /**
     * Uses the current rotation; the real method interpolates the view rotations by partialTicks.
     */
    public Vec3 getViewVector(float partialTicks) { return calculateViewVector(getXRot(), getYRot()); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        double cy = Math.cos(y), sy = Math.sin(y), cp = Math.cos(p), sp = Math.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // motion
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void resetFallDistance() { fallDistance = 0.0F; }

    /**
     * Only tracks the distance; on landing, the real method first calls the block's fallOn, which
     * deals fall damage, then resets.
     */
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) fallDistance = 0.0F;
        else if (y < 0.0) fallDistance -= (float) y;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // flags
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }
    public boolean isSuppressingBounce() { return isShiftKeyDown(); }
    public boolean isSpectator() { return false; }
    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Returns the touching-water flag alone; the real check also needs the eyes to be in water.
     */
    public boolean isUnderWater() { return wasTouchingWater; }
    /** The fluid at the eye position, up to its surface, as the host reads it. */
    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        double eyeY = getEyeY() - 0.11111111;
        BlockPos pos = BlockPos.containing(getX(), eyeY, getZ());
        FluidState state = level.getFluidState(pos);
        return state.is(fluid) && pos.getY() + state.getHeight(level, pos) > eyeY;
    }
    public boolean isPushedByFluid() { return true; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    /**
     * Fixed false here; the real entity returns its stored invulnerable flag.
     */
    public boolean isInvulnerable() { return false; }

    public boolean isInvulnerableTo(DamageSource source) {
        // Leaves out the real damage-type tag checks, such as fire immunity and bypassing
        // invulnerability.
        return isRemoved() || isInvulnerable() && !source.isCreativePlayer();
    }

    public boolean isEffectiveAi() { return !level.isClientSide; }

    // interaction and damage
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    protected void markHurt() { }

    public DamageSources damageSources() { return level.damageSources(); }

    /**
     * Plays nothing here; the real entity plays the sound at its position unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { }

    @Nullable
    public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(new ItemStack(item), 0.0F); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity e = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
        return e;
    }

    // ticking and removal
    public void tick() { baseTick(); }

    /**
     * The real baseTick also updates the water, fire and lava state; here wasTouchingWater never
     * changes.
     */
    public void baseTick() {
        setOldPosAndRot();
        if (invulnerableTime > 0) invulnerableTime--;
        tickCount++;
    }

    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    /**
     * Only marks the entity and unlinks its riders; the real method also notifies the level
     * callback, which takes the entity out of the world.
     */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.shouldDestroy()) stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }

    // passengers and vehicle
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    @Nullable
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    @Nullable
    public Entity getVehicle() { return vehicle; }

    @Nullable
    public LivingEntity getControllingPassenger() { return null; }

    public boolean isControlledByLocalInstance() {
        LivingEntity c = getControllingPassenger();
        return c instanceof Player p ? p.isLocalPlayer() : isEffectiveAi();
    }

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    /**
     * Unlike the real method, the rider's own canRide check is skipped, so only the vehicle can
     * refuse.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (!force && !vehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public void ejectPassengers() {
        for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).stopRiding();
    }

    protected void addPassenger(Entity passenger) {
        if (passenger.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        passengers.add(passenger);
        positionRider(passenger);
    }

    protected void removePassenger(Entity passenger) {
        if (passenger.getVehicle() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        passengers.remove(passenger);
    }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction fn) {
        Vec3 seat = getPassengerRidingPosition(passenger);
        Vec3 offset = passenger.getVehicleAttachmentPoint(this);
        fn.accept(passenger, seat.x - offset.x, seat.y - offset.y, seat.z - offset.z);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return new Vec3(0.0, -type.ridingOffset(), 0.0); }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    // networking
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;

        /**
         * The save flag is ignored; the real enum keeps it for shouldSave.
         */
        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() { return destroy; }
    }
}
