/*
 * Carries a client's report of a handgun shot (a block position, an entity id, a hit location and
 * an optional face) to the server, which decides what the shot did. The sender builds it from
 * those four values and func_148840_b writes them; the receiver rebuilds it through the
 * PacketBuffer constructor, which reads them back in the same order. handle queues func_148833_a
 * on the server thread, where the held item must be the handgun and removeAmmo must succeed before
 * anything else happens. The server then checks reach and line of sight, spawns block particles,
 * damages a living entity, passes block hits to HandgunItem.hitBlockPos and plays the fire sound.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.items.HandgunItem;

import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CHitscanPacket implements IPacket<IServerPlayNetHandler> {
	
	private BlockPos blockPos;
	/**
	 * Holds -1 when the shot hit a block rather than an entity; later steps branch on that value.
	 */
	private int entityId;
	private Vector3d location;
	/**
	 * May be null; it travels as -1 on the wire.
	 */
	private Direction direction;

	private static final Logger LOGGER = LogManager.getLogger();
	
	public CHitscanPacket() {
		
	}
	
	public CHitscanPacket(PacketBuffer packetBuffer) {
		this.func_148837_a(packetBuffer);
	}
	
	public CHitscanPacket(BlockPos blockPos, int entityId, Vector3d location, Direction direction) {
		this.blockPos = blockPos;
		this.entityId = entityId;
		this.location = location;
		this.direction = direction;
	}
	
	@Override
	public void func_148837_a(PacketBuffer buffer) {
		// Fields are read in exactly the order func_148840_b writes them, so changing one side
		// without the other corrupts every later field.
		this.blockPos = buffer.func_179259_c();
		this.entityId = buffer.readInt();
		this.location = new Vector3d(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
		int dirValue = buffer.readInt();
		// -1 is the sentinel written for a null direction.
		if (dirValue == -1) {
			this.direction = null;
		} else {
			this.direction = Direction.func_82600_a(dirValue);
		}
	}

	@Override
	public void func_148840_b(PacketBuffer buffer) {
		buffer.func_179255_a(this.blockPos);
		buffer.writeInt(this.entityId);
		buffer.writeDouble(this.location.field_72450_a);
		buffer.writeDouble(this.location.field_72448_b);
		buffer.writeDouble(this.location.field_72449_c);
		// A null direction is sent as -1 so the reader can restore it as null.
		if (this.direction == null) {
			buffer.writeInt(-1);
		} else {
			buffer.writeInt(this.direction.func_176745_a());
		}
	}
	
	public static void playGunSound(World world, PlayerEntity player, BlockPos pos) {
		if (world == null) {
			return;
		}
		
		float volume = 2.0f;
		float pitch = 1.2f;

		// The random offset is drawn from [0, 0.6) and shifted down by 0.3, so the pitch lands in
		// [0.9, 1.5); a random value of 0.5 gives 0.3 - 0.3 = 0 and a pitch of 1.2.
		float pitchRange = 0.6f;
		float pitchRand = (float)(pitchRange * Math.random());
		pitchRand -= (pitchRange / 2.0f);
		pitch += pitchRand;
		// The sound is placed at the player's own position.
		world.func_184133_a(player, player.func_233580_cy_(), CustomBlocks.SOUND_GUN_FIRE, SoundCategory.BLOCKS, volume, pitch);
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx) {
		// The work is queued onto the main thread, and the packet is marked handled right away so
		// nothing else processes it.
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
			this.func_148833_a((IServerPlayNetHandler)ctx.get().getNetworkManager().func_150729_e());
		});
		ctx.get().setPacketHandled(true);
	}
	
	@Override
	public void func_148833_a(IServerPlayNetHandler handler) {
		LOGGER.debug("Handle CHitscanPacket");
		if (handler instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler serverPlayNetHandler = (ServerPlayNetHandler) handler;
			World world = serverPlayNetHandler.field_147369_b.func_71121_q();
			if (world != null && world instanceof ServerWorld) {
				ItemStack itemStack = serverPlayNetHandler.field_147369_b.func_184614_ca();
				if (itemStack.func_77973_b() == CustomBlocks.ITEM_HANDGUN) {
					
					// Ammo is taken before any range or sight test, so a shot that fails those
					// tests still spends a round, and a failed removal skips particles, damage and
					// sound.
					if (((HandgunItem)CustomBlocks.ITEM_HANDGUN).removeAmmo(serverPlayNetHandler.field_147369_b, 1)) {
					
						ServerWorld serverWorld = (ServerWorld) world;
						
						BasicParticleType particleType = ParticleTypes.field_197613_f;
						// The registry lookup yields the block particle type already typed for
						// BlockParticleData, which the constructor at 143 needs.
						@SuppressWarnings("unchecked") 
						ParticleType<BlockParticleData> particles = (ParticleType<BlockParticleData>) ForgeRegistries.PARTICLE_TYPES.getValue(ForgeRegistries.PARTICLE_TYPES.getKey(ParticleTypes.field_197611_d));
						// The block and the hit location are read only within the gun's 500 block
						// reach (500 squared is 250000), and the shot counts only when no other block
						// stands between the shooter's eyes and the hit location.
						Vector3d eyePos = serverPlayNetHandler.field_147369_b.func_174824_e(1.0F);
						boolean inSight = false;
						// A location 400 blocks from the eyes gives 160000 and passes; one 600
						// blocks away gives 360000 and fails. The block's centre must pass the
						// same limit.
						if (world.func_195588_v(blockPos) && eyePos.func_72436_e(location) <= 250000.0D
								&& eyePos.func_72436_e(new Vector3d(blockPos.func_177958_n() + 0.5D, blockPos.func_177956_o() + 0.5D, blockPos.func_177952_p() + 0.5D)) <= 250000.0D) {
							BlockRayTraceResult sight = world.func_217299_a(new RayTraceContext(eyePos, location, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, serverPlayNetHandler.field_147369_b));
							// Sight holds when the ray reaches the location unblocked or the first
							// block it meets is the reported block itself.
							inSight = sight.func_216346_c() == RayTraceResult.Type.MISS || sight.func_216350_a().equals(blockPos);
						}
						// Out of sight, the world is not read at all and the default state of
						// Blocks.field_150350_a takes its place.
						BlockState state = inSight ? world.func_180495_p(blockPos) : Blocks.field_150350_a.func_176223_P();
						if (!state.func_196958_f()) {
							BlockParticleData data = new BlockParticleData(particles, state);
							// Sends 30 block particles spread 0.1 around the hit location.
							serverWorld.func_195598_a(data, location.field_72450_a, location.field_72448_b, location.field_72449_c, 30, 0.1D, 0.1D, 0.1D, 0.1D);
						}
						
						Entity entity = world.func_73045_a(entityId);
						// The hit location must lie on the entity's box, give or take a block, so
						// the headshot test reads where the shot met the entity.
						if (inSight && entity instanceof LivingEntity && entity.func_174813_aQ().func_186662_g(1.0D).func_72318_a(location)) {
							// With a height of 1.8 and an eye height of 1.62, the gap is 0.18, so
							// if func_226280_cw_ returns 65.62 a hit at y 65.44 or above counts as
							// a headshot.
							float foreheadHeight = entity.func_213302_cg() - entity.func_70047_e();
							boolean headShot = (location.field_72448_b >= (entity.func_226280_cw_() - foreheadHeight));
							int particleCount = 20;
							
							LivingEntity livingEntity = (LivingEntity) entity;
							// The invulnerability timer is cleared so the hit lands even just
							// after other damage, and the finally block restores it even if damage
							// throws.
							int initialInvulnerableTime = livingEntity.field_70172_ad;
							try {
								livingEntity.field_70172_ad = 0;
								double baseDamage = 19.5;
								double critMultiplier = 2.0;
								boolean canHeadshot = true;
								
								// A null config value keeps the default; with defaults a headshot
								// deals 19.5 × 2.0 = 39.
								Double configDamage = ModernLifeConfig.SERVER.handgunDamage.get();
								Double configCritMult = ModernLifeConfig.SERVER.handgunCritMultiplier.get();
								Boolean configEnableHeadshots = ModernLifeConfig.SERVER.handgunEnableHeadshots.get();
								if (configDamage != null) {
									baseDamage = configDamage;
								}
								if (configCritMult != null) {
									critMultiplier = configCritMult;
								}
								if (configEnableHeadshots != null) {
									canHeadshot = configEnableHeadshots;
								}
								
								if (canHeadshot == false) {
									headShot = false;
								}
								if (headShot) {
									livingEntity.func_70097_a(DamageSource.func_76365_a(serverPlayNetHandler.field_147369_b), (float) (baseDamage * critMultiplier));
									particleCount = 60;
								} else {
									livingEntity.func_70097_a(DamageSource.func_76365_a(serverPlayNetHandler.field_147369_b), (float) baseDamage);
								}
								
								// Headshots send 60 particles instead of 20.
								if (entityId != -1) {
									particleType = ParticleTypes.field_239814_an_;
									serverWorld.func_195598_a(particleType, location.field_72450_a, location.field_72448_b, location.field_72449_c, particleCount, 0.1D, 0.1D, 0.1D, 0.1D);
								}
							} finally {
								livingEntity.field_70172_ad = initialInvulnerableTime;
							}
						}
						
						// Block effects run only when no entity was reported, and only for a block
						// in sight.
						if (inSight && entityId == -1) {
							((HandgunItem)CustomBlocks.ITEM_HANDGUN).hitBlockPos(serverPlayNetHandler.field_147369_b, serverWorld, itemStack, this.blockPos, this.location, this.direction);
						}
						
						// Every shot that used a round plays the sound, whether or not it hit.
						playGunSound(world, serverPlayNetHandler.field_147369_b, serverPlayNetHandler.field_147369_b.func_233580_cy_());
					}
					
				}
			}
			
			
		}
	
	}
	
}
