/*
 * Provides an invisible, zero-size seat entity that sits at the bottom centre of a block so a
 * player can ride it. The ride height is synced entity data and is also saved under "RideHeight".
 * It sets how high above the dummy the passenger is attached. getEntity reuses an existing dummy
 * at a block or spawns one facing the block; ride copies that yaw to the player, and dismounting
 * discards the dummy. The dummy also holds a list of RenderableBlocks placed relative to its
 * position. DummyRenderer draws them, and the query methods test entities against them for
 * standing and collision.
 */
package com.landabex.entity;

import com.landabex.modernlife.blocks.gui.HBlockPos;
import com.landabex.modernlife.core.ModernLifeCommon;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DummyEntity extends Entity {
	
	/**
	 * The 0 × 0 size gives the entity no physical extent of its own; the type id is the string
	 * form of the "modernlife:dummy" location.
	 */
	public static final EntityType<DummyEntity> DUMMY_ENTITY = EntityType.Builder.<DummyEntity>of(DummyEntity::new, MobCategory.MISC)
			.sized(0.0f, 0.0f).build(ResourceLocation.fromNamespaceAndPath("modernlife", "dummy").toString());
	
	public DummyEntity(EntityType<?> type, Level level) {
		super(type, level);
	}
	
	/**
	 * Returns true at the first renderable whose top face can hold e, whose X/Z column matches e's
	 * column, and which lies within 1.5 blocks of e (2.25 is 1.5²). Both columns use Y 0, so
	 * height only enters through that distance check.
	 */
	public boolean isEntityStandingOnSolidGround(Entity e) {
		for (RenderableBlock renderable : this.renderables) {
			BlockPos dummyPos = this.blockPosition();
			double x = dummyPos.getX() + renderable.relativeX;
			double y = dummyPos.getY() + renderable.relativeY; 
			double z = dummyPos.getZ() + renderable.relativeZ; 
			// An (int) cast truncates toward zero, so a coordinate of -0.3 gives column 0. The
			// floor used in getEntitySolidGround gives -1 there.
			int blockX = (int) x; int blockY = (int) y; int blockZ = (int) z;
			HBlockPos renderablePos = new HBlockPos(blockX, 0, blockZ);
			HBlockPos entityPos = new HBlockPos(e.blockPosition().getX(), 0, e.blockPosition().getZ());
			if ((renderable.state.entityCanStandOnFace(this.level(), renderablePos, e, Direction.UP)) &&
					renderablePos.equals(entityPos) && (e.distanceToSqr(x, y, z) <= 2.25))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the point one block above the first renderable in list order that shares e's X/Z
	 * column and has e between 0 (exclusive) and 1 (inclusive) above its base; returns null when
	 * none does. Example: a renderable base at y 64.0 and e at y 64.6 give yDiff 0.6 and the point
	 * (x, 65.0, z).
	 */
	public Vec3 getEntitySolidGround(Entity e) {
		for (RenderableBlock renderable : this.renderables) {
			Vec3 dummyPos = this.position();
			double x = dummyPos.x + renderable.relativeX;
			double y = dummyPos.y + renderable.relativeY; 
			double z = dummyPos.z + renderable.relativeZ; 
			int blockX = (int) Math.floor(x); int blockY = (int) Math.floor(y); int blockZ = (int) Math.floor(z);
			HBlockPos renderablePos = new HBlockPos(blockX, 0, blockZ);
			HBlockPos entityPos = new HBlockPos(e.blockPosition().getX(), 0, e.blockPosition().getZ());
			if ((renderable.state.entityCanStandOnFace(this.level(), entityPos, e, Direction.UP)) &&
					renderablePos.equals(entityPos))
			{
				double yDiff = e.getY() - y;
				if (yDiff > 0.0 && yDiff <= 1.0) {
					return new Vec3(x, y + 1.0, z);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns true at the first renderable whose collision bounds overlap e's box raised by 0.13,
	 * with e's feet plus 0.13 at or above the renderable's base, and with e's centre within 1.2
	 * blocks horizontally. Renderables with an empty collision shape never match.
	 */
	public boolean isEntityColliding(Entity e) {
		for (RenderableBlock renderable : this.renderables) {
			Vec3 dummyPos = this.position();
			double x = dummyPos.x + renderable.relativeX;
			double y = dummyPos.y + renderable.relativeY; 
			double z = dummyPos.z + renderable.relativeZ; 
			int blockX = (int) x; int blockY = (int) y; int blockZ = (int) z;
			HBlockPos renderablePos = new HBlockPos(blockX, blockY, blockZ);
			HBlockPos entityPos = new HBlockPos(e.blockPosition().getX(), e.blockPosition().getY(), e.blockPosition().getZ());
			
			VoxelShape collisionShape = renderable.state.getCollisionShape(this.level(), renderablePos);
			AABB collisionBB = null; 
			if (!collisionShape.isEmpty()) {
				// The -0.5 on X and Z matches DummyRenderer's (-0.5, 0, -0.5) translate, so
				// collision lines up with where the block is drawn.
				collisionBB = collisionShape.bounds().move(x-0.5, y, z-0.5);
			}
			AABB entityBB = e.getBoundingBox();
			entityBB = entityBB.move(0.0, 0.13, 0.0);
			if (e instanceof Player player) {
			}
			if (collisionBB != null && collisionBB.intersects(entityBB) && (e.getY()+0.13 >= y)) {
				double xDiff = e.getX()-x;
				double zDiff = e.getZ()-z;
				double horizontalDistSqr = (xDiff*xDiff + zDiff*zDiff);
				if (horizontalDistSqr <= 1.44) { // within 1.2 blocks horizontally
					renderable.state = Blocks.DIRT.defaultBlockState();
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public float getPickRadius() {
		// A large pick radius widens the box used when aiming at the entity, so the zero-size
		// dummy can still be targeted.
		return 500.0f;
	}
	
	@Override
	public Vec3 getLightProbePosition(float partialTicks) {
		var superPos = super.getLightProbePosition(partialTicks);
		return new Vec3(superPos.x, superPos.y, superPos.z);
	}
	
	@Override
	public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
		// Leaving the seat discards the dummy; the dismount point is still worked out from its
		// position before it is gone.
		this.remove(RemovalReason.DISCARDED);
		return super.getDismountLocationForPassenger(passenger);
	}
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Synced so clients see the same ride height and place the passenger in the same spot.
	 */
	private static final EntityDataAccessor<Float> DATA_ID_RIDE_HEIGHT = SynchedEntityData.defineId(DummyEntity.class, EntityDataSerializers.FLOAT);
	/**
	 * Shared with DummyRenderer and the query methods; this class neither syncs it nor writes it
	 * to save data.
	 */
	public List<RenderableBlock> renderables = new ArrayList<>();
	
	@Override
	protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
		// The passenger hangs at the ride height straight above the dummy's origin.
		return new Vec3(0.0, this.entityData.get(DATA_ID_RIDE_HEIGHT), 0.0);
	}
	
	/**
	 * Reuses the first dummy on the block's bottom face, ignoring rideHeight in that case. Otherwise
	 * it creates one at the block's bottom centre, facing the block's horizontal facing, flipped
	 * if asked. It is added to the world only on the server; on the client the new instance is
	 * returned without being added.
	 */
	public static DummyEntity getEntity(float rideHeight, Level world, BlockPos pos, boolean oppositeFacing) {
		// The block's box is lowered half a block, so it spans y - 0.5 to y + 0.5 and holds a
		// dummy placed at the block's base y.
		List<DummyEntity> dummies = world.getEntities(DUMMY_ENTITY, new AABB(pos).move(0, -0.5, 0), (e) -> true);
		if (!dummies.isEmpty()) {
			ModernLifeCommon.LOGGER.debug("Found dummy");
			return dummies.get(0);
		}
		else {
			ModernLifeCommon.LOGGER.debug("New dummy");
			DummyEntity dummy = DUMMY_ENTITY.create(world);
			// Centred on the block horizontally and level with its bottom face.
			dummy.setPos(pos.getX()+0.5, pos.getY(), pos.getZ()+0.5);
			dummy.setRideHeight(rideHeight);
			BlockState state = world.getBlockState(pos);
			if (state.getOptionalValue(BlockStateProperties.HORIZONTAL_FACING).isPresent()) {
				Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
				if (oppositeFacing) {
					facing = facing.getOpposite();
				}
				// toYRot gives multiples of 90 degrees, for example 0 for south and 180 for north,
				// so a real facing never equals the -1 marker.
				dummy.setYRot(facing.toYRot());
			}
			else {
				// -1 marks a block without a horizontal facing
				dummy.setYRot(-1);
			}
			if (!world.isClientSide) {
				world.addFreshEntity(dummy);
			}
			return dummy;
		}
	}
	
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_ID_RIDE_HEIGHT, 0.0f);
	}
	
	public void ride(Player player) {
		// With the -1 marker the player keeps their own yaw and only mounts.
		if (this.getYRot() != -1) {
			player.setYRot(this.getYRot());
		}
		player.startRiding(this);
	}
	
	public void setRideHeight(float h) {
		this.entityData.set(DATA_ID_RIDE_HEIGHT, h);
	}
	
	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		// A tag without "RideHeight" reads as 0, the same as the defined default.
		this.entityData.set(DATA_ID_RIDE_HEIGHT, tag.getFloat("RideHeight"));
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		tag.putFloat("RideHeight", this.entityData.get(DATA_ID_RIDE_HEIGHT));
	}

	@Override
	public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
		// Sends the standard spawn packet, which carries position and rotation to clients.
		return new ClientboundAddEntityPacket(this, serverEntity);
	}

}
