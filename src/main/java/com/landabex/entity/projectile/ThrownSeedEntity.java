package com.landabex.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A seed thrown by the seed spreader. It falls with the default projectile gravity of 0.03 per
 * tick, which the spreader's aim assumes, and plants its seed's crop on the farmland (or soul
 * sand) it lands on; a seed it cannot plant is dropped.
 */
public class ThrownSeedEntity extends ThrowableItemProjectile {

	/**
	 * The spreader's block it is launched from, at its rim: the seed flies out of it without hitting it.
	 */
	private BlockPos spreaderPos;

	/**
	 * Clients track a seed within 4 chunks; drawn by ThrownItemRenderer as the carried item.
	 */
	public static final EntityType<ThrownSeedEntity> THROWN_SEED_ENTITY = EntityType.Builder.<ThrownSeedEntity>of(ThrownSeedEntity::new, MobCategory.MISC)
			.sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10).build(ResourceLocation.fromNamespaceAndPath("modernlife", "thrown_seed").toString());

	public ThrownSeedEntity(EntityType<? extends ThrownSeedEntity> type, Level level) {
		super(type, level);
	}

	public ThrownSeedEntity(Level level, double x, double y, double z) {
		super(THROWN_SEED_ENTITY, x, y, z, level);
		// Only this constructor sets spreaderPos. A seed made through the type constructor has
		// none, and every block stops it.
		this.spreaderPos = BlockPos.containing(x, y, z);
	}

	@Override
	protected Item getDefaultItem() {
		return Items.WHEAT_SEEDS;
	}

	@Override
	protected void onHit(HitResult result) {
		// A hit on the launching spreader's own block is ignored, so the seed flies on instead of
		// stopping where it starts.
		if (result instanceof BlockHitResult blockHit && blockHit.getBlockPos().equals(this.spreaderPos)) {
			return;
		}
		super.onHit(result);
		if (!this.level().isClientSide) {
			// Anything but a block hit that plants, an entity hit included, drops the seed as an
			// item. The projectile is removed either way.
			if (!(result instanceof BlockHitResult blockHit && result.getType() == HitResult.Type.BLOCK && this.plant(blockHit.getBlockPos()))) {
				this.spawnAtLocation(this.getItem());
			}
			this.discard();
		}
	}

	/**
	 * Places the crop of the carried seed (wheat for wheat seeds, potatoes for a potato, nether
	 * wart for nether wart) in the air above the hit block, if the crop can grow there.
	 */
	private boolean plant(BlockPos hitPos) {
		ItemStack seed = this.getItem();
		// Only a seed that is a block item has a crop to place.
		if (!(seed.getItem() instanceof BlockItem blockItem)) {
			return false;
		}
		BlockPos cropPos = hitPos.above();
		BlockState cropState = blockItem.getBlock().defaultBlockState();
		// The crop goes only into air, and only where its default state can survive; wheat, for
		// example, needs farmland below.
		if (!this.level().getBlockState(cropPos).isAir() || !cropState.canSurvive(this.level(), cropPos)) {
			return false;
		}
		// Flag 3 notifies the neighbours and sends the change to clients.
		return this.level().setBlock(cropPos, cropState, 3);
	}
}
