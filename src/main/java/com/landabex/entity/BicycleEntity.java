/*
 * Rideable bicycle entity with hand-rolled physics instead of vanilla vehicle movement. Each tick,
 * tick() gathers forward input on the controlling client, or on the server while the bike is still
 * coasting or falling, and passes it to advanceMovement. advanceMovement updates the shared
 * velocity, downward_velocity and jumpStep fields, turns the bike toward the rider and moves it.
 * When a rider leaves on the client, that motion state is sent to the server so coasting can
 * continue there. Damage, hurt time and hurt direction live in synced entity data, and hurt()
 * breaks the bike once accumulated damage passes a threshold.
 */
package com.landabex.entity;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ServerboundBikeDismountPacket;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AnimalArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class BicycleEntity extends Entity {

    /**
     * Hitbox is 0.6 wide and 1.01 tall; the tracking range is in chunks.
     */
    public static final EntityType<BicycleEntity> BICYCLE_ENTITY =
            EntityType.Builder.<BicycleEntity>of(BicycleEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.01F)
                    .clientTrackingRange(10).build(ResourceLocation.fromNamespaceAndPath("modernlife", "bicycle").toString());

    /**
     * Signed forward speed in blocks per tick; negative means rolling backward.
     */
    private float velocity = 0f;
    /**
     * Grows by 0.03 each tick while airborne and is reset to zero on landing; any nonzero value
     * blocks pedalling and steering.
     */
    private float downward_velocity = 0f;
    public static final float MAX_SPEED = 0.42F;
    public static final float MIN_SPEED = 0.05F;
    public static final float REVERSE_MAX_SPEED = -0.14F;
    public static final int TICKS_PER_JUMP = 6;
    public static final float MAX_ANGLE_DELTA = 10F;
    public static final float SPEED_INCREASE_CONSTANT = 0.0085f;
    /**
     * Multiplier on both speed caps; advanceMovement lowers it back to 1.0 after each use, so a
     * value above 1 lifts the cap for a single tick.
     */
    public float maxSpeedIncrease = 1.0f;

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setSpeedBoost(float speedBoost) {
        this.maxSpeedIncrease = speedBoost;
    }

    public void setDownwardVelocity(float downward_velocity) {
        this.downward_velocity = downward_velocity;
    }

    public void setJumpStep(float jumpStep) {
        this.jumpStep = jumpStep;
    }

    /**
     * Position at the end of the previous advanceMovement call, used to detect that the bike is
     * stuck; null means no comparison is made.
     */
    public Vec3 lastPos = null;
    /**
     * Progress through the jump arc in degrees (0 to 180); -1 means no jump is in progress.
     */
    private float jumpStep = -1.0f;

    public boolean recentDismount = false;
    public float renderWheelRot = 0.0f;
    public Vec3 lastRenderPos = null;
    public long lastRenderTime = 0L;

    public BicycleEntity(EntityType<? extends BicycleEntity> entityType, Level world) {
        super(entityType, world);
    }

    /**
     * A one-block step height lets the bike roll up full blocks without jumping.
     */
    public float maxUpStep() {
        return 1F;
    }

    private int lerpSteps;
    private double lerpX;
    private double lerpY;
    private double lerpZ;
    private double lerpYRot;
    private double lerpXRot;

    /**
     * Only stores the target; tickLerp moves the bike toward it over the given number of ticks.
     */
    public void lerpTo(double posX, double posY, double posZ, float yRot, float xRot, int steps) {
        this.lerpX = posX;
        this.lerpY = posY;
        this.lerpZ = posZ;
        this.lerpYRot = yRot;
        this.lerpXRot = xRot;
        this.lerpSteps = steps;
    }

    /**
     * Each step covers 1/lerpSteps of the remaining gap, so the bike reaches the target on the
     * last step. Example: x=0, target 3, steps 3 gives 1, then 2, then 3. Lerping is cancelled
     * when this instance simulates the bike itself, so local physics isn't overwritten.
     */
    private void tickLerp() {
        if (this.isControlledByLocalInstance()) {
          this.lerpSteps = 0;
       }
       if (this.lerpSteps > 0) {
          double newX = this.getX() + (this.lerpX - this.getX()) / (double)this.lerpSteps;
          double newY = this.getY() + (this.lerpY - this.getY()) / (double)this.lerpSteps;
          double newZ = this.getZ() + (this.lerpZ - this.getZ()) / (double)this.lerpSteps;
          double yRotDiff = Mth.wrapDegrees(this.lerpYRot - (double)this.getYRot());
          this.setYRot(this.getYRot() + (float)yRotDiff / (float)this.lerpSteps);
          this.setXRot(this.getXRot() + (float)(this.lerpXRot - (double)this.getXRot()) / (float)this.lerpSteps);
          --this.lerpSteps;
          this.setPos(newX, newY, newZ);
          this.setRot(this.getYRot(), this.getXRot());
       }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack itemstack = player.getItemInHand(hand);
        // Only a bike with no rider can be mounted; otherwise the default interaction applies.
        if (this.isVehicle()) {
            return super.interact(player, hand);
        } else {
            // Mounting happens only on the server, and the rider is first turned to face the same
            // way as the bike.
            if (!this.level().isClientSide) {
                player.setYRot(this.getYRot());
                player.setXRot(this.getXRot());
                player.startRiding(this);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        super.positionRider(passenger, moveFunction);
        if (passenger instanceof Mob) {
        }
        // The rider is placed 0.38 along (sin yaw, -cos yaw) and 0.5 up. At yaw 0 the bike moves
        // toward +Z, so the rider sits at z - 0.38, behind the centre.
        float sinYaw = Mth.sin(this.getYRot() * ((float)Math.PI / 180F));
        float cosYaw = Mth.cos(this.getYRot() * ((float)Math.PI / 180F));
        //given sin and cos results, forward and right vectors can be determined

        float horizontalPlace = 0.38f;
        float verticalPlace = 0.65f;

        moveFunction.accept(passenger, this.getX() + (horizontalPlace * sinYaw), this.getY() + -0.15 + verticalPlace, this.getZ() - (horizontalPlace * cosYaw));
        if (passenger instanceof LivingEntity) {
        }

    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Allows a single rider, and only while speed is at most 1.0.
        return ((this.velocity <= 1.0F) && (this.getPassengers().size() < 1));
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        // The first passenger controls the bike, but only if it is a LivingEntity.
        Entity entity = getPassengers().isEmpty() ? null : getPassengers().get(0);
        if (entity instanceof LivingEntity) {
          return (LivingEntity)entity;
        }
        return null;
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return super.getDismountLocationForPassenger(passenger);
    }

    @Override
    protected void removePassenger(Entity passenger) {
        ModernLifeCommon.LOGGER.debug(passenger.level());
        // Clearing lastPos keeps the stuck check from comparing against a position recorded before
        // the dismount.
        this.lastPos = null;
        // The client that ran the physics sends position, jump progress and both velocities to the
        // server so it can continue the motion.
        if (passenger.level().isClientSide) {
            ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundBikeDismountPacket(this.position(), this.jumpStep, this.velocity, this.downward_velocity, this.getId()));
        }
        super.removePassenger(passenger);
    }

    @Override
    protected void addPassenger(Entity passenger) {
        this.lastPos = null;
        super.addPassenger(passenger);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // Eye height is set to the full hitbox height.
        return super.getDimensions(pose).withEyeHeight(super.getDimensions(pose).height());
    }

    /**
     * Returns current minus target after both are normalised to 0..360 and the result is wrapped
     * into -180..180. Example: target 350, current 10 gives -340, which wraps to +20.
     */
    private float angularDifference(float target, float current) {
       target %= 360.0F;
       if (target < 0.0F) {
          target += 360.0F;
       }

       current %= 360.0F;
       if (current < 0.0F) {
          current += 360.0F;
       }

       // wrap the difference into the range -180..180
       float diff = current - target;
       if (diff > 180.0F) {
          diff = -(360.0F - diff);
       } else if (diff < -180.0F) {
          diff = 360.0F + diff;
       }

       return diff;
    }

    /**
     * setRot is called after setYRot so the previous-rotation values are updated too.
     */
    private void applyNewFacing(float facing) {
        this.setYRot(facing);
        this.setRot(this.getYRot(), this.getXRot());
    }

   /**
    * The rider's body follows the bike, and head yaw is held within 105 degrees of it. Example: a
    * 150-degree difference is clamped to 105, which turns the rider back by 45.
    */
   protected void clampRotation(Entity entity) {
      if (entity != null) {
         entity.setYBodyRot(this.getYRot());
         float yawDiff = Mth.wrapDegrees(entity.getYRot() - this.getYRot());
         float clampedYawDiff = Mth.clamp(yawDiff, -105.0F, 105.0F);
         entity.setYRot(entity.getYRot() + clampedYawDiff - yawDiff);
         entity.setYHeadRot(entity.getYRot());
      }
    }

    //FALL CHECK
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Fall distance is reduced by 12 percent on each call before the vanilla check, which
        // softens fall damage.
        this.fallDistance *= 0.88f;
        super.checkFallDamage(y, onGround, state, pos);
    }

    private static final EntityDataAccessor<Integer> DATA_ID_HURT = SynchedEntityData.defineId(BicycleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ID_HURTDIR = SynchedEntityData.defineId(BicycleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_ID_DAMAGE = SynchedEntityData.defineId(BicycleEntity.class, EntityDataSerializers.FLOAT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder datamanager) {
        datamanager.define(DATA_ID_HURT, 0);
        // Hurt direction starts at 1 and is negated on each hit, so the wobble alternates sides.
        datamanager.define(DATA_ID_HURTDIR, 1);
        datamanager.define(DATA_ID_DAMAGE, 0.0f);
    }

    /**
     * No data is written or read, so speed and jump state reset when the entity is reloaded.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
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

   public Item getDropItem() {
      return CustomBlocks.ITEM_BICYCLE.get();
   }

   /**
    * Client-side hurt wobble: flips the direction, sets 10 ticks of shake, and multiplies the
    * synced damage by 11.
    */
   @OnlyIn(Dist.CLIENT)
   public void animateHurt() {
      this.setHurtDir(-this.getHurtDir());
      this.setHurtTime(10);
      this.setDamage(this.getDamage() * 11.0F);
   }

   public boolean hurt(DamageSource source, float amount) {
      if (this.isInvulnerableTo(source)) {
         return false;
      } else if (!this.level().isClientSide && !this.isRemoved()) {
         this.setHurtDir(-this.getHurtDir());
         this.setHurtTime(10);
         // Each point of damage adds 20, and tick() removes 1 per tick. Example: two hits of 1.5
         // in quick succession reach about 60, which is over 40, so the bike breaks.
         this.setDamage(this.getDamage() + amount * 20.0F);
         this.markHurt();
         boolean creativeAttacker = source.getEntity() instanceof Player && ((Player)source.getEntity()).getAbilities().instabuild;
         if (creativeAttacker || this.getDamage() > 40.0F) {
            // A creative attacker removes the bike without a drop; otherwise the item drops only
            // when the entity-drops game rule is on.
            if (!creativeAttacker && this.level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) {
               this.spawnAtLocation(this.getDropItem());
            }

            this.remove(Entity.RemovalReason.DISCARDED);
         }

         return true;
      } else {
         return true;
      }
   }

   /**
    * time is the signed forward input (positive forward, negative backward, 0 none) and jumping is
    * the jump key state. controllingEntity may be null for a riderless bike.
    */
   public void advanceMovement(LivingEntity controllingEntity, float time, boolean jumping) {

        if (this.lastPos != null) {
            double changeInPosition = this.position().distanceTo(this.lastPos);
            // Moving 0.04 blocks or less since the last tick means the bike is blocked, so speed
            // drops to 20 percent. Moving 0.01 or less also counts as grounded.
            if (changeInPosition <= 0.04) {
                //minor position change: slow down a decent amount, but not entirely
                if (this.velocity >= BicycleEntity.MIN_SPEED) {
                    this.velocity *= 0.20f;
                }
                if (changeInPosition <= 0.01) {
                    this.downward_velocity = 0f;
                }
            }
        }

        // Drag is 1.5 percent per tick on the ground and 0.2 percent in the air.
        if (downward_velocity == 0.0f)
            this.velocity *= 0.985f;
        else
            this.velocity *= 0.998f;

        // Pedalling works only on the ground. Each tick adds time times 0.0085, or 75 percent of
        // that when reversing. Example: full forward from rest reaches 0.0085 and is capped at
        // 0.42 times maxSpeedIncrease.
        if (time != 0.0 && this.downward_velocity == 0.0f) {
            float speedIncrease = SPEED_INCREASE_CONSTANT;

            if (time < 0.0f)
                speedIncrease *= 0.75f;

            this.velocity += time * speedIncrease;
            if (this.velocity > BicycleEntity.MAX_SPEED*maxSpeedIncrease)
                this.velocity = BicycleEntity.MAX_SPEED*maxSpeedIncrease;
            else if (this.velocity < BicycleEntity.REVERSE_MAX_SPEED*maxSpeedIncrease)
                this.velocity = BicycleEntity.REVERSE_MAX_SPEED*maxSpeedIncrease;
        }
        else {
            // With no input, speeds within MIN_SPEED of zero snap to zero so the bike doesn't
            // creep forever.
            if (this.velocity > 0.0f && this.velocity <= BicycleEntity.MIN_SPEED) {
                this.velocity = 0.0f;
            }
            else if (this.velocity < 0.0f && this.velocity >= -BicycleEntity.MIN_SPEED) {
                this.velocity = 0.0f;
            }
        }
        if (maxSpeedIncrease > 1.0f) {
            maxSpeedIncrease = 1.0f;
        }

        //slow down in liquid
        if (this.level().getFluidState(blockPosition()).getType() != Fluids.EMPTY) {
            this.velocity *= 0.9;
        }
        if (this.isEyeInFluid(FluidTags.WATER) || this.isEyeInFluid(FluidTags.LAVA)) {
            this.downward_velocity *= 0.2;
        }

        // Steering happens only when moving, ridden and grounded. The bike turns toward the
        // rider's yaw by at most 10 degrees per tick. Example: bike 350, rider 10 gives a
        // difference of +20, so the new yaw is 360.
        if (this.velocity != 0.0f && controllingEntity != null && this.downward_velocity == 0.0f) {
            // turn towards the rider's facing, at most MAX_ANGLE_DELTA degrees per tick
            float newYRot = controllingEntity.getYRot();
            float entYRot = controllingEntity.getYRot();
            float bikeYRot = this.getYRot();

            float difference = this.angularDifference(bikeYRot, entYRot);
            if (Math.abs(difference) > BicycleEntity.MAX_ANGLE_DELTA) {
                if (difference > 0)
                    newYRot = bikeYRot + Math.min(Math.abs(difference), BicycleEntity.MAX_ANGLE_DELTA);
                else
                    newYRot = bikeYRot - Math.min(Math.abs(difference), BicycleEntity.MAX_ANGLE_DELTA);
            }

            this.applyNewFacing(newYRot); // TODO figure out if this needs to be client side too?
        }

        // friction based on block below
        // packed ice is 0.98 friction
        // slime is 0.8 friction
        // regular ground is 0.6 friction
        BlockState state = level().getBlockState(blockPosition());
        // Friction of the block below is mapped so that 0.6 leaves speed unchanged. Example:
        // packed ice at 0.98 gives (0.38/0.4)=0.95, so speed is multiplied by 1-0.012*0.95, about
        // 0.9886.
        BlockState belowState = level().getBlockState(blockPosition().below());
        float belowFriction = belowState.getFriction(level(), blockPosition().below(), this);
        belowFriction -= 0.6f;
        float decreasePct = belowFriction / 0.4f;
        float maxFrictionDecrease = 0.012f; //fraction that speed should be reduced by
        float frictionCoefficient = 1.0f - maxFrictionDecrease * decreasePct;
        this.velocity *= frictionCoefficient;

        // todo replace 0.03F for gravity with mod of velocity when up high
        this.setDeltaMovement(
                this.velocity * Math.cos(Math.toRadians(this.getYRot() + 90)),
                -this.downward_velocity,
                this.velocity * Math.sin(Math.toRadians(this.getYRot() + 90)));

        // Flowing fluid adds 1 percent of its flow vector to the motion.
        if (this.isPushedByFluid()) {
            Vec3 flowVec = this.level().getFluidState(blockPosition()).getFlow(this.level(), this.blockPosition());
            flowVec = flowVec.scale(0.01);
            setDeltaMovement(getDeltaMovement().add(flowVec));
        }

        //look ahead along the current horizontal movement
        Vec3 moveToVec = this.position().add(new Vec3(getDeltaMovement().x, 0, getDeltaMovement().z).scale(2)); //checks where we would be after two ticks at the current horizontal speed
        BlockPos moveToPos = BlockPos.containing(moveToVec.x, moveToVec.y, moveToVec.z);
        BlockState abovePathfindState = level().getBlockState(moveToPos);
        BlockState pathfindingBlockxUp1 = level().getBlockState(moveToPos.above());
        BlockState pathfindingBlockxDown1 = level().getBlockState(moveToPos.below());
        boolean pathfindAbove1Upper = abovePathfindState.isPathfindable(PathComputationType.LAND);
        boolean pathfindImmediately1Upper = pathfindingBlockxUp1.isPathfindable(PathComputationType.LAND);

        BlockState abovePathfindState2 = state;
        BlockPos abovePathfindState2Pos = this.blockPosition();
        // When the bike's own block is air, the block below is used to find the ground surface.
        if (abovePathfindState2.isAir()) {
            abovePathfindState2 = belowState;
            abovePathfindState2Pos = abovePathfindState2Pos.below();
        }
        double abovePathfind2Upper = 0.0;
        VoxelShape top1Shape = abovePathfindState2.getCollisionShape(this.level(), abovePathfindState2Pos, CollisionContext.empty());
        if (!top1Shape.equals(Shapes.empty())) {
            abovePathfind2Upper = top1Shape.max(Direction.Axis.Y);
        }

        double belowPathfindUpper2 = 0.0;
        VoxelShape shape = abovePathfindState.getCollisionShape(this.level(), moveToPos, CollisionContext.empty());
        if (!shape.equals(Shapes.empty())) {
            belowPathfindUpper2 = shape.max(Direction.Axis.Y);
        }
        double jumpPath = 0.0;
        // A jump can start only on the ground and when no arc is already running.
        if (jumping && this.downward_velocity == 0.0f && this.jumpStep < 0.0f) {
            this.jumpStep = 0.0f;
        }
        if (this.jumpStep >= 0.0f) {
            // The lift follows half a sine wave scaled by the share of top speed. At 0.42 the peak
            // is 0.4 when the step is 90 degrees. The step grows by 30 per tick, so an arc takes 6
            // ticks before resetting to -1.
            jumpPath = 0.4 * (this.velocity/BicycleEntity.MAX_SPEED) * Math.sin(Math.toRadians(this.jumpStep));
            // half a sine wave over TICKS_PER_JUMP ticks
            this.jumpStep += 180.0f / BicycleEntity.TICKS_PER_JUMP;
        }
        if (this.jumpStep >= 180.0f) {
            this.jumpStep = -1.0f;
        }
        double slopeDiff = belowPathfindUpper2 - abovePathfind2Upper;
        // locked_y is the top surface of the ground block; below it, or while the block under the
        // bike is air, gravity adds 0.03 per tick.
        double locked_y = abovePathfindState2Pos.getY() + abovePathfind2Upper;
        if (belowState.isAir() || position().y > locked_y) {
            this.downward_velocity += 0.03f;
        }
        else {
            // A landing that isn't in fluid snaps the bike to the rider's yaw. It plays a fall
            // sound sized by downward_velocity*1.12: at least 1 gives the big sound, above 0.2 the
            // small one. Example: 0.21 after 7 falling ticks gives 0.235, the small sound.
            if (this.downward_velocity != 0.0f && belowState.getFluidState().isEmpty()) {
                if (controllingEntity != null)
                    this.applyNewFacing(controllingEntity.getYRot());
                float damageDone = this.downward_velocity * 1.12f;
                if (controllingEntity instanceof Player) {
                    float volume = 0.25f;
                    if (damageDone >= 1.0) {
                        level().playSound((Player)controllingEntity, this.blockPosition(), SoundEvents.GENERIC_BIG_FALL, SoundSource.PLAYERS, volume, 1.0f);
                    }
                    else if (damageDone > 0.2) {
                        level().playSound((Player)controllingEntity, this.blockPosition(), SoundEvents.GENERIC_SMALL_FALL, SoundSource.PLAYERS, volume, 1.0f);
                    }
                }
            }
            this.downward_velocity = 0.0f;
        }

        //set vertical velocity from downward_velocity and the jump arc
        this.setDeltaMovement(this.getDeltaMovement().x, -this.downward_velocity + jumpPath, this.getDeltaMovement().z);

        // Recorded before move(), so the next tick's stuck check measures how far the move
        // actually went.
        this.lastPos = this.position();

        // The move runs only on the server or on the client that controls the ridden bike. A
        // grounded bike gets an extra 0.01 downward so it stays in contact with slopes and
        // step-downs.
        if (this.level() instanceof ServerLevel || this.isVehicle() && this.isControlledByLocalInstance()) {
            Vec3 movement = this.getDeltaMovement();
            if (this.downward_velocity == 0.0f) {
                //keep a slight downward push while on the ground
                this.setDeltaMovement(movement.x, movement.y - 0.01, movement.z);
            }
            this.move(MoverType.SELF, this.getDeltaMovement());
        }
        // Updates the packet position base so later position updates are encoded relative to where
        // the bike now is.
        this.syncPacketPositionCodec(this.getX(), this.getY(), this.getZ());

    }

    public void tick() {
        boolean jumping = false;
        float time = 0.0F;

        LivingEntity controllingEntity = null;

        // Hurt time and damage decay by 1 per tick, down to zero.
        if (this.getHurtTime() > 0) {
            this.setHurtTime(this.getHurtTime() - 1);
        }
        if (this.getDamage() > 0.0F) {
            this.setDamage(this.getDamage() - 1.0F);
        }
        if (level().isClientSide) {
            // Only the controlling client reads input.
            controllingEntity = this.getControllingPassenger();
            // Only strafe-free forward input counts. time is zza squared, and atan2(zza, 0) is -90
            // degrees for negative zza, which flips the sign. Example: zza = -1 gives time -1.
            if (this.isVehicle() && this.isControlledByLocalInstance()) {
                float xxaSigned = controllingEntity.xxa;
                float zzaSigned = controllingEntity.zza;
                xxaSigned = 0.0F;
                if (Minecraft.getInstance().options.keyJump.isDown()) {
                    jumping = true;
                }
                time = xxaSigned * xxaSigned + zzaSigned * zzaSigned;
                double angle = Math.toDegrees(Math.atan2(zzaSigned, xxaSigned));
                if (angle < 0) {
                    time = -time;
                }
            }

            // Each client runs advanceMovement, but only the controlling one passes input and
            // actually calls move().
            this.advanceMovement(controllingEntity, time, jumping);
        }
        else {
            // The server simulates only while the bike still has forward speed or is falling, such
            // as coasting after a dismount; recentDismount clears once it stops.
            if (this.velocity > 0.0f || this.downward_velocity > 0.0f) {
                this.advanceMovement(controllingEntity, time, jumping);
                if (this.velocity == 0.0f && this.recentDismount) {
                    this.recentDismount = false;
                }
            }
        }

        super.tick();
        // Lerping runs after the vanilla tick, so positions from the server are eased in unless
        // this instance controls the bike.
        this.tickLerp();
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    /**
     * The same -0.15 offset is built into the rider height in positionRider.
     */
    public double getPassengersRidingOffset() {
        return -0.15D;
    }

    @Override
    public boolean isPickable() {
        return !this.isRemoved();
    }

    public boolean canWearArmor() {
        return true;
    }

    /**
     * Only animal armor items count as armor for the bike.
     */
    public boolean isArmor(ItemStack stack) {
        return stack.getItem() instanceof AnimalArmorItem;
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entityTrackerEntry) {
        return new ClientboundAddEntityPacket(this, entityTrackerEntry);
    }


}
