package com.landabex.modernlife.items;

import com.landabex.modernlife.blocks.PhotonBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ClientboundFlashlightUpdatePacket;
import com.landabex.modernlife.tileentities.PhotonBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Using the flashlight switches it on or off. While it is on and held, the server keeps a light
 * block (a photon) where the player looks, and the charge (the item's durability) runs down over
 * ModernLifeCommon.FLASHLIGHT_DURATION_MINUTES. A battery recharges it.
 */
public class FlashlightItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Keyed by player, on both sides. The server sets it on use and tells the clients through
	 * ClientboundFlashlightUpdatePacket. A missing entry counts as off.
	 */
	public static Map<Player, Boolean> usingFlashlight = new HashMap<>();

	public FlashlightItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		if (!world.isClientSide) {
			Boolean result = usingFlashlight.get(player);
			// A missing or false entry switches on and true switches off, so each use toggles the
			// state.
			boolean on = !(result != null && result);
			// A flashlight with no charge left does not switch on.
			if (on && isEmpty(itemStack)) {
				on = false;
			}
			this.setFlashlight(player, on);
		}
		// Both sides return consume, and only the server changes the state.
		return InteractionResultHolder.consume(itemStack);
	}

	private static boolean isEmpty(ItemStack itemStack) {
		// An item without durability never counts as empty.
		return itemStack.isDamageableItem() && itemStack.getDamageValue() >= itemStack.getMaxDamage();
	}

	private void setFlashlight(Player player, boolean on) {
		usingFlashlight.put(player, on);
		if (!on) {
			this.removePhoton(player);
		}
		// Every client is told, whether on or off, so their copies of usingFlashlight follow the
		// server's.
		ModernLifeNetwork.INSTANCE.sendToAll(new ClientboundFlashlightUpdatePacket(player.getId(), on));
	}

	/**
	 * Called by the server every player tick while the flashlight is on and held, with a tick
	 * counter as count. It drains the charge and, every flashlightUpdatePeriod ticks, moves the
	 * photon to where the player looks, at most flashlightRange blocks away.
	 */
	@Override
	public void onUseTick(Level level, LivingEntity livingEntity, ItemStack itemStack, int count) {
		// Only the server drains charge and places light, and the maps are keyed by Player.
		if (level.isClientSide || !(livingEntity instanceof Player player)) {
			return;
		}

		if (itemStack.isDamageableItem()) {
			// A full charge is the item's max damage, spent over the configured minutes.
			long fullChargeTicks = ModernLifeCommon.FLASHLIGHT_DURATION_MINUTES * 60L * 20L;
			// Example: 10 minutes is 12000 ticks, and a max damage of 1200 gives one point every
			// 10 ticks. The floor of 1 keeps the modulo below from dividing by zero when max
			// damage exceeds the tick count.
			long ticksPerDamage = Math.max(1L, fullChargeTicks / itemStack.getMaxDamage());
			if (count % ticksPerDamage == 0) {
				// Capped at max damage so the charge never goes past empty.
				itemStack.setDamageValue(Math.min(itemStack.getMaxDamage(), itemStack.getDamageValue() + 1));
			}
			if (isEmpty(itemStack)) {
				this.setFlashlight(player, false);
				return;
			}
		}

		int period = ModernLifeConfig.SERVER.flashlightUpdatePeriod.get();
		// A period of 0 or 1 updates every tick. The check on period > 1 comes first, so count % 0
		// is never evaluated.
		if (period > 1 && count % period != 0) {
			return;
		}

		double range = ModernLifeConfig.SERVER.flashlightRange.get();
		Vec3 eyePos = player.getEyePosition();
		Vec3 endPos = eyePos.add(player.getViewVector(1.0f).scale(range));
		// COLLIDER stops at blocks with a collision shape, and Fluid.NONE lets the ray pass
		// through water and lava.
		HitResult hitResult = level.clip(new ClipContext(eyePos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		BlockPos target;
		// A miss is also a BlockHitResult, so its type must be checked.
		if (hitResult instanceof BlockHitResult blockHit && blockHit.getType() == HitResult.Type.BLOCK) {
			// The light goes in the block in front of the lit face.
			target = blockHit.getBlockPos().relative(blockHit.getDirection());
		}
		else {
			// When nothing is hit, the light goes in the block holding the ray's end point.
			target = BlockPos.containing(hitResult.getLocation());
		}

		BlockPos current = PhotonBlockEntity.photonPos.get(player);
		BlockState targetState = level.getBlockState(target);
		// A lit photon is already here, so nothing is placed again.
		if (target.equals(current) && targetState.is(CustomBlocks.BLOCK_PHOTON.get()) && !targetState.getValue(PhotonBlock.EXTINGUISHED)) {
			return;
		}
		// Only air or a photon is replaced, and an unloaded target is skipped. In either case the
		// old photon stays.
		if (!level.isLoaded(target) || !(targetState.isAir() || targetState.is(CustomBlocks.BLOCK_PHOTON.get()))) {
			return;
		}

		// The old photon leaves existingPhotons, so its block entity puts it out and removes it.
		this.removePhoton(player);
		// Flag 3 updates neighbours and sends the change to clients.
		level.setBlock(target, CustomBlocks.BLOCK_PHOTON.get().defaultBlockState().setValue(PhotonBlock.EXTINGUISHED, false), 3);
		PhotonBlockEntity.existingPhotons.add(target);
		PhotonBlockEntity.photonPos.put(player, target);
	}

	/**
	 * Forgets the player's photon; its block entity then puts it out and removes it.
	 */
	public void removePhoton(Player player) {
		BlockPos pos = PhotonBlockEntity.photonPos.remove(player);
		if (pos != null) {
			PhotonBlockEntity.existingPhotons.remove(pos);
		}
	}
}
