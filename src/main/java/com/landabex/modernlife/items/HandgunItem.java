/*
 * Implements a hitscan handgun whose state is held in static fields, so every instance and player
 * on one JVM shares the shot timestamp, the reload counter and the aiming FOV. fireGun is the
 * shooting path: it rate-limits shots, checks the inventory for magazine items, casts a
 * spread-adjusted ray through getRayTraceForPlayer to find a block or entity, plays the gun sound
 * and sends a ServerboundHitscanPacket. hitBlockPos handles a block impact: soft blocks and ice
 * break at once, while other blocks lose a fixed amount of hardness per hit, tracked per player in
 * mineMap, and any block left standing gets a bullet-hole packet broadcast to all clients. Ammo is
 * the remaining durability of magazine items, which the inventory scans read and spend.
 */
package com.landabex.modernlife.items;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ClientboundBulletHolePacket;
import com.landabex.modernlife.network.play.client.ServerboundHitscanPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HandgunItem extends DiggerItem {

	public static final int FIRING_TICK_MAX = 6;
	public static final int RELOADING_TICK_MAX = 30;
	/**
	 * -1 means not reloading. fireGun sets it to RELOADING_TICK_MAX when a shot empties a
	 * magazine, and accepts a shot only while it is below zero, or exactly zero with at least 2000
	 * ms since the last shot.
	 */
	public static int reloadingTick = -1;
	public static Map<Player, Integer> firingTickMap = new ConcurrentHashMap<>();
	/**
	 * Wall-clock milliseconds of the last accepted shot. It is one static value for all players,
	 * so the 275 ms gap applies across everyone using this class.
	 */
	public static long lastShotTimestamp = 0L;
	private static final Logger LOGGER = LogManager.getLogger();
	
	public HandgunItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
		// The attack attributes come from DiggerItem, with leaves as the block tag this tool is
		// fast against.
		super(tier, BlockTags.LEAVES, properties.attributes(DiggerItem.createAttributes(tier, attackDamage, attackSpeed)));
	}
	
	@Override
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		return false;
	}
	
	@Override
	public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
		return true;
	}
	
	@Override
	public boolean onDroppedByPlayer(ItemStack item, Player player) {
		// Dropping the gun ends aiming, so the stored FOV is cleared.
		HandgunItem.resetFov();
		return super.onDroppedByPlayer(item, player);
	}	
	
	/**
	 * -1 means no FOV has been recorded. use sets it on the client the first time aiming starts
	 * after a reset.
	 */
	public static double originalFov = -1.0;
	public static final float handgunZoomFactor = 1.5f;
	/**
	 * Hardness removed per shot. For example, a block of hardness 1.5 goes 1.01, 0.52, 0.03 and
	 * then -0.46, so it breaks on the fourth hit.
	 */
	public static final float DESTROY_INCREMENT = 0.49f;
	/**
	 * Per-player progress on one block: the hardness it had when first targeted, and how much is
	 * left.
	 */
	public static class MiningInfo {
		public float miningInitialValue;
		public float miningValue;
		public BlockPos pos;
	}
	public static Map<Player, MiningInfo> mineMap = new HashMap<>();
	
	/**
	 * Applies a bullet hit to a block. Soft blocks break at once, and harder ones wear down over
	 * repeated hits on the same position; a hole packet goes out only when the block survives.
	 */
	public void hitBlockPos(Player player, Level world, ItemStack itemStack, BlockPos pos, Vec3 loc, Direction direction) {
		BlockState state = world.getBlockState(pos);
		ItemStack stoneSword = new ItemStack(
				new ItemLike() {
					@Override
					public Item asItem() {
						return Items.STONE_SWORD;
					}
				}
		);
		// A stone sword's dig speed against this block serves as a softness test. A speed of 1.5
		// or more, or the ice tag, destroys the block immediately with drops.
		float speed = ((SwordItem)stoneSword.getItem()).getDestroySpeed(stoneSword, state);
		boolean destroyed = false;
		if (speed >= 1.5f || state.is(BlockTags.ICE)) {
			world.destroyBlock(pos, true);
			destroyed = true;
		}
		else {
			float destroySpeed = state.getDestroySpeed(world, pos);
			
			MiningInfo mInfo = mineMap.get(player);
			if (mInfo == null) {
				mInfo = new MiningInfo();
				mineMap.put(player, mInfo);
			}
			
			// Aiming at a new block restarts progress from its hardness. A negative hardness
			// (unbreakable) clears pos, so the next hit re-reads the block.
			if (!pos.equals(mInfo.pos)) {
				mInfo.pos = pos;
				if (destroySpeed < 0) {
					mInfo.pos = null;
				}
				mInfo.miningValue = destroySpeed;
				mInfo.miningInitialValue = destroySpeed;
			}
			
			// When the initial hardness is zero or below, nothing is subtracted and the block is
			// never broken in this branch.
			if (mInfo.miningInitialValue > 0) {
				mInfo.miningValue -= DESTROY_INCREMENT;
			}
			
			if (mInfo.miningInitialValue > 0) {
				if (mInfo.miningValue <= 0) {
					world.destroyBlockProgress(-1, pos, 10);
					world.destroyBlock(pos, true);
					destroyed = true;
					mInfo.pos = null;
					// Clearing pos and the initial value means a later hit on a replacement block
					// at the same spot starts fresh.
					mInfo.miningInitialValue = -1;
				}
				else {
					// Crack stage from 0 to 9. With an initial hardness of 1.5 and 0.52 left,
					// 10*(1-0.347)=6.53, which truncates to stage 6.
					int progressVal = (int) ((10 * (1 - (mInfo.miningValue/mInfo.miningInitialValue))));
					world.destroyBlockProgress(-1, pos, progressVal);
				}
			}
		}
		
		if (!destroyed) {
			//no bullet holes on blocks that were just destroyed
			int holeNo = (int) (Math.random() * 3);
			ModernLifeNetwork.INSTANCE.sendToAll(new ClientboundBulletHolePacket(
					player.getId(),
					loc,
					pos,
					holeNo,
					direction,
					player.level().dimension().location().toString()
					)
			);
		}
	}
	
	/**
	 * True as soon as any main-inventory slot holds either magazine type, even if that magazine
	 * has no rounds left.
	 */
	public boolean hasAmmo(Player player) {
		for (int i = 0; i < player.getInventory().items.size(); i++) {
			ItemStack itemStack = player.getInventory().items.get(i);
			if (itemStack != null) {
				if (itemStack.getItem() == CustomBlocks.ITEM_MAGAZINE.get() || itemStack.getItem() == CustomBlocks.ITEM_EXTENDED_MAGAZINE.get()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Spends the given amount of durability on the first magazine found; returns false when there
	 * is none.
	 */
	public boolean removeAmmo(Player player, int ammo) {
		for (int i = 0; i < player.getInventory().items.size(); i++) {
			ItemStack itemStack = player.getInventory().items.get(i);
			if (itemStack != null) {
				if (itemStack.getItem() == CustomBlocks.ITEM_MAGAZINE.get() || itemStack.getItem() == CustomBlocks.ITEM_EXTENDED_MAGAZINE.get()) {
					//found ammo
					itemStack.hurtAndBreak(ammo, player, EquipmentSlot.MAINHAND);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Rounds left in the first magazine found, computed as max durability minus damage.
	 */
	public int getCurrentMagazineAmmo(Player player) {
		for (int i = 0; i < player.getInventory().items.size(); i++) {
			ItemStack itemStack = player.getInventory().items.get(i);
			if (itemStack != null) {
				if (itemStack.getItem() == CustomBlocks.ITEM_MAGAZINE.get() || itemStack.getItem() == CustomBlocks.ITEM_EXTENDED_MAGAZINE.get()) {
					//found ammo
					return itemStack.getMaxDamage()-itemStack.getDamageValue();
				}
			}
		}
		return 0;
	}
	
	public int getCurrentMagazineCapacity(Player player) {
		for (int i = 0; i < player.getInventory().items.size(); i++) {
			ItemStack itemStack = player.getInventory().items.get(i);
			if (itemStack != null) {
				if (itemStack.getItem() == CustomBlocks.ITEM_MAGAZINE.get() || itemStack.getItem() == CustomBlocks.ITEM_EXTENDED_MAGAZINE.get()) {
					//found ammo
					return itemStack.getMaxDamage();
				}
			}
		}
		return 0;
	}
	
	/**
	 * Rounds left across every magazine. For example, two magazines with 5 and 12 rounds left give
	 * 17.
	 */
	public int getAmmoTotal(Player player) {
		int total = 0;
		for (int i = 0; i < player.getInventory().items.size(); i++) {
			ItemStack itemStack = player.getInventory().items.get(i);
			if (itemStack != null) {
				if (itemStack.getItem() == CustomBlocks.ITEM_MAGAZINE.get() || itemStack.getItem() == CustomBlocks.ITEM_EXTENDED_MAGAZINE.get()) {
					//found ammo
					total += itemStack.getMaxDamage()-itemStack.getDamageValue();
				}
			}
		}
		return total;
		
	}
	
	/**
	 * Tries one shot and returns true if it was taken. It returns false for a shot within 275 ms
	 * of the last, a pending reload, or no magazine, playing a click in the last case.
	 */
	public boolean fireGun(Player player) {
		long timeDiff = System.currentTimeMillis() - lastShotTimestamp;
		
		//gun "firing rate" is limited
		if (timeDiff >= 275) {
			if (reloadingTick < 0 || (reloadingTick == 0 && timeDiff >= 2000)) {
				reloadingTick = -1;
				if (!hasAmmo(player)) {
					player.level().playSound(player, player.blockPosition(), SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 1.0f, 2.0f);
					return false;
				}
				
				// Both counts are read before the shot, so magAmmo == 1 means this shot uses the
				// magazine's last round.
				int magAmmo = getCurrentMagazineAmmo(player);
				int totalAmmo = getAmmoTotal(player);
					lastShotTimestamp = System.currentTimeMillis();
					firingTickMap.put(player, FIRING_TICK_MAX);
					
					HitResult rayTrace = getRayTraceForPlayer(player.level(), player, 500.0);
					
					BlockPos pos = null;
					int entityId = -1;
					Vec3 location = rayTrace.getLocation();
					Direction direction = null;
					
					if (rayTrace instanceof BlockHitResult blockRayTrace) {
						pos = blockRayTrace.getBlockPos();
						direction = blockRayTrace.getDirection();
					}
					else if (rayTrace instanceof EntityHitResult entityRayTrace) {
						// For an entity hit, pos is the block the entity stands in and direction
						// stays null.
						pos = entityRayTrace.getEntity().blockPosition();
						entityId = entityRayTrace.getEntity().getId();	
					}
					

					//play sound client-side immediately, then send to server
					ServerboundHitscanPacket.playGunSound(player.level(), player, pos);
					// Reloading starts only when other rounds remain. Nothing in this method
					// lowers reloadingTick, so further shots are blocked until it reads 0.
					if (magAmmo == 1 && totalAmmo > 1) {
						reloadingTick = RELOADING_TICK_MAX;
					}
					ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundHitscanPacket(
							pos, 
							entityId,
							location,
							direction
					));
					return true;
			}
		}
		
		return false;
	}

	/**
	 * Casts a block ray with random spread, then searches for an entity along a second ray no
	 * farther than the block hit. An entity hit, if found, replaces the block result.
	 */
	private HitResult getRayTraceForPlayer(Level world, Player player, double range) {
		double maxRange = range;
		Vec3 eyePos = player.getEyePosition(1.0f);
		Vec3 targetPos = eyePos.add( player.getViewVector(1.0f).scale(range) );
		
		boolean useMovementSpread = true;
		double spreadFactor = 0.0;
		
		//moving while firing yields less accurate shot
		if (useMovementSpread) {
			// velocity-squared often better than velocity by itself
			Vec3 movement = player.getDeltaMovement();
			double offsetFactor = 1800;
			
			boolean useAdsSpread = true;
			if (useAdsSpread) {
				if (!player.isUsingItem()) {
					//not aiming down sights doubles the spread
					offsetFactor *= 2;
				}
			}
			
			// Spread grows with the square of horizontal speed. For example, x-speed 0.1 with no
			// z-speed gives 0.01*1800 = 18 blocks, or 36 when not aiming, across the target 500
			// blocks away.
			spreadFactor = (movement.x*movement.x + movement.z*movement.z) * offsetFactor;
		}
		
		boolean useAdsSpread = true;
		//when standing still without aiming down sights, the spread is still nonzero
		if (useAdsSpread && spreadFactor == 0 && !player.isUsingItem()) {
			// Firing from the hip while standing still still scatters shots over a 4-block width.
			spreadFactor = 4;
		}
		
		if (spreadFactor != 0) {
			// Each axis is offset uniformly within plus or minus half the spread; only x and z
			// move, so vertical aim is kept.
			targetPos = targetPos.add(
					((Math.random() * spreadFactor) - (spreadFactor/2)),
					0,
					((Math.random() * spreadFactor) - (spreadFactor/2))
			);
		}
		
		// Blocks are hit by their collision shapes, and fluids are passed through.
		HitResult rayTrace = world.clip(new ClipContext(
				eyePos, 
				targetPos, 
				ClipContext.Block.COLLIDER, 
				ClipContext.Fluid.NONE, 
				player));
		
		
		Vec3 eyePosCopy = player.getEyePosition(1.0f);
		boolean flag = false;
		int hitCount = 3;
		
		double maxDistSqr = maxRange;
		maxDistSqr *= maxDistSqr;
		
		if (rayTrace != null) {
			// Entities beyond the block hit point are ignored, so walls stop the shot.
			maxDistSqr = rayTrace.getLocation().distanceToSqr(eyePosCopy);
		}
		
		Vec3 viewVector = player.getViewVector(1.0f);
		Vec3 endPos = eyePosCopy.add(
				viewVector.x * maxRange, 
				viewVector.y * maxRange, 
				viewVector.z * maxRange
		);
		
		if (useMovementSpread) {
			// The entity ray draws its own random offset with the same spread.
			endPos = endPos.add(
					((Math.random() * spreadFactor) - (spreadFactor/2)),
					0,
					((Math.random() * spreadFactor) - (spreadFactor/2))
			);
		}
		
		float partialTick = 1.0f;
		// The search box covers the whole view path plus a one-block margin.
		AABB searchBox = player.getBoundingBox().expandTowards(viewVector.scale(maxRange)).inflate(1.0D,1.0D,1.0D);
		
		DummyEntity dummy = new DummyEntity(DummyEntity.DUMMY_ENTITY, world);
		EntityHitResult entityHitResult = ProjectileUtil.getEntityHitResult(
				dummy, 
				eyePosCopy, 
				endPos, 
				searchBox, 
				(entity) -> {
					// The shooter, spectators and entities that cannot be picked are never hit.
					return entity != player && !entity.isSpectator() && entity.isPickable();
				}, 
				maxDistSqr
		);
		
		
		
		
		if (entityHitResult != null) {
			Entity closestEntity = entityHitResult.getEntity();
			Vec3 hitLocation = entityHitResult.getLocation();
			
			double distanceSqr = eyePosCopy.distanceToSqr(hitLocation);
			rayTrace = entityHitResult;
		}
		
		return rayTrace;
	}
	
	@Override
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext world, List<Component> text, TooltipFlag flag) {
		text.add(Component.literal("Left click to fire"));
		text.add(Component.literal("Right click to aim down sights"));
		text.add(Component.literal(" * Requires at least one Magazine in order to shoot"));
	}
	
	/**
	 * Resetting to -1 lets the next use record the FOV again.
	 */
	public static void resetFov() {
		originalFov = -1.0;
	}
	
	@Override
	public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) {
		// A different stack object ends aiming.
		if (oldStack != newStack) {
			HandgunItem.resetFov();
		}
		return super.canContinueUsing(oldStack, newStack);
	}
	
	@Override
	public void releaseUsing(ItemStack itemStack, Level level, LivingEntity entity, int timeCharged) {
		if (entity instanceof Player player) {
        	player.stopUsingItem();
			HandgunItem.resetFov();
		}
	}
	
	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
	   // Use lasts up to 72000 ticks, which in practice means until the button is released.
	   return 72000;
	}
	
	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
	    ItemStack itemStack = player.getItemInHand(hand);
	    // Holding use stands for aiming down sights, which narrows the shot spread.
	    player.startUsingItem(hand);
	    
	    // Only the first use after a reset records the FOV. The client check guards the
	    // Minecraft.getInstance call.
	    if (world.isClientSide && originalFov < 0) {
	    	originalFov = Minecraft.getInstance().options.fov().get();
	    }
	      

	    return InteractionResultHolder.consume(itemStack);
	}

}
