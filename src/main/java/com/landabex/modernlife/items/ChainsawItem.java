package com.landabex.modernlife.items;

import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ServerboundChainsawTargetPacket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Held-use chainsaw. While it runs, the client reports what it aims at through
 * ServerboundChainsawTargetPacket, and the server cuts that block bit by bit or hurts that
 * entity.
 */
public class ChainsawItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Hardness cut away per tick of use. A log (hardness 2) falls after 14 ticks.
	 */
	public static final float CUT_INCREMENT = 0.15f;
	/**
	 * Ticks between two hits on an entity.
	 */
	public static final int DAMAGE_PERIOD = 10;
	/**
	 * Damage per hit, one hit every DAMAGE_PERIOD ticks: 4 damage every 10 ticks.
	 */
	public static final float ENTITY_DAMAGE = 4.0f;

	public static class MiningInfo {
		/**
		 * The target last reported by the player's client: a block or an entity.
		 */
		public HitResult rayTrace;
		/**
		 * The block being cut, or null when none is. A different block restarts the progress.
		 */
		public BlockPos pos;
		/**
		 * The target's hardness when cutting began. Progress is miningValue divided by this value.
		 */
		public float miningInitialValue;
		public float miningValue;

		public MiningInfo() {
		}
	}

	/**
	 * One entry per player who has run the chainsaw, filled by ServerboundChainsawTargetPacket.
	 */
	public static Map<Player, MiningInfo> mineMap = new HashMap<>();

	public ChainsawItem(Properties properties) {
		super(properties);
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// Runs as long as the use button is held.
		return 72000;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		// Starting to use the item is what makes onUseTick run on every tick the button is held.
		player.startUsingItem(hand);
		return InteractionResultHolder.consume(itemStack);
	}

	@Override
	public void onUseTick(Level level, LivingEntity livingEntity, ItemStack itemStack, int remainingUseDuration) {
		if (!(livingEntity instanceof Player player)) {
			return;
		}
		if (level.isClientSide) {
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {

				@Override
				public void run() {
					// Other players' chainsaws also tick on this client. Only the local player's
					// own use sends a target.
					if (player == Minecraft.getInstance().player) {
						// The target is sent on every tick of use, so the server follows where the
						// player is aiming.
						sendTarget(Minecraft.getInstance().hitResult);
					}
				}
			});
			return;
		}

		MiningInfo mInfo = mineMap.get(player);
		// No packet has arrived yet, or the last report was a miss.
		if (mInfo == null || mInfo.rayTrace == null) {
			return;
		}
		if (mInfo.rayTrace instanceof EntityHitResult entityHit) {
			Entity target = entityHit.getEntity();
			// Hits land only on ticks where remainingUseDuration is a multiple of DAMAGE_PERIOD,
			// which is once every 10 ticks.
			if (remainingUseDuration % DAMAGE_PERIOD == 0 && target.isAlive() && target != player
					&& player.canInteractWithEntity(target, 1.0)) {
				target.hurt(player.damageSources().playerAttack(player), ENTITY_DAMAGE);
				// Durability lost per hit is set by the server config.
				itemStack.hurtAndBreak(ModernLifeConfig.SERVER.chainsawDurabilityDamageOnAttack.get(), player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
			}
		}
		else if (mInfo.rayTrace instanceof BlockHitResult blockHit) {
			this.cutBlock(player, level, itemStack, blockHit.getBlockPos(), mInfo);
		}
	}

	/**
	 * Sends what the local player aims at. An entity goes with its id and the hit point; a miss
	 * goes as no target.
	 */
	private static void sendTarget(HitResult hitResult) {
		if (hitResult instanceof EntityHitResult entityHit) {
			Entity target = entityHit.getEntity();
			// The entity is sent as a miss-type block result at the hit point, together with the
			// entity's id.
			ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundChainsawTargetPacket(
					BlockHitResult.miss(entityHit.getLocation(), Direction.UP, target.blockPosition()), target.getId()));
		}
		else if (hitResult instanceof BlockHitResult blockHit && blockHit.getType() == HitResult.Type.BLOCK) {
			// A block result of type MISS, meaning aiming at nothing, falls through to the last
			// branch instead.
			ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundChainsawTargetPacket(blockHit, -1));
		}
		else {
			// A miss sends null, with -1 as the entity id.
			ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundChainsawTargetPacket(null, -1));
		}
	}

	/**
	 * Wood and leaves within reach lose CUT_INCREMENT of their hardness each tick; the crack
	 * overlay shows the progress and the block drops once nothing is left. Other blocks are not cut.
	 */
	private void cutBlock(Player player, Level level, ItemStack itemStack, BlockPos pos, MiningInfo mInfo) {
		BlockState state = level.getBlockState(pos);
		// mInfo.pos is null on the first cut, so the first target always sets the progress.
		if (!pos.equals(mInfo.pos)) {
			// A new target restarts progress from that block's hardness.
			if (mInfo.pos != null) {
				// The previous block's crack overlay is cleared before switching.
				level.destroyBlockProgress(player.getId(), mInfo.pos, -1);
			}
			mInfo.pos = pos;
			// Vanilla gives -1 for unbreakable blocks, and the check below then stops any cutting.
			mInfo.miningInitialValue = state.getDestroySpeed(level, pos);
			mInfo.miningValue = mInfo.miningInitialValue;
		}
		// The checks come after the target switch, so aiming at stone still resets the progress.
		if (state.isAir() || !(state.is(BlockTags.MINEABLE_WITH_AXE) || state.is(BlockTags.LEAVES))
				|| !player.canInteractWithBlock(pos, 1.0) || mInfo.miningInitialValue < 0) {
			return;
		}

		// For example, at hardness 2, seven ticks leave 0.95. That gives a progress of (int)(10 *
		// (1 - 0.475)) = 5.
		mInfo.miningValue -= CUT_INCREMENT;
		// A hardness-0 block falls on the first tick. The division below runs only while
		// miningValue is above 0, and so only when miningInitialValue is above 0.
		if (mInfo.miningValue <= 0) {
			level.destroyBlockProgress(player.getId(), pos, -1);
			level.destroyBlock(pos, true, player);
			// The chainsaw loses one durability per block cut.
			itemStack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
			// The next tick reads whatever replaced the block, with fresh progress.
			mInfo.pos = null;
		}
		else {
			// Always 0-9 while miningValue is above 0.
			int progressVal = (int) (10 * (1 - (mInfo.miningValue / mInfo.miningInitialValue)));
			level.destroyBlockProgress(player.getId(), pos, progressVal);
		}
	}

	@Override
	public void releaseUsing(ItemStack itemStack, Level level, LivingEntity entity, int timeCharged) {
		if (!level.isClientSide && entity instanceof Player player) {
			// Letting go clears the crack overlay and the progress.
			MiningInfo mInfo = mineMap.get(player);
			// If no block was being cut, there is nothing to clear.
			if (mInfo != null && mInfo.pos != null) {
				level.destroyBlockProgress(player.getId(), mInfo.pos, -1);
				// The next use starts over from the target block's full hardness.
				mInfo.pos = null;
			}
		}
	}
}
