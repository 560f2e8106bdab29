/*
 * Client-side speedometer for the local player. While the item is in use, it sums the distance
 * moved from tick to tick. Every tickUpdatePeriod ticks it turns that sum into blocks per second,
 * measured against the wall clock. Right-clicking flips between horizontal-only and full 3D
 * measurement and clears the running sample.
 */
package com.landabex.modernlife.items;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpeedometerItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Number of use ticks per speed sample.
	 */
	private int tickUpdatePeriod = 10;
	public Vec3 prev = null;
	public Long timestamp = null;
	/**
	 * Static, so the latest reading is shared by every speedometer instance.
	 */
	public static float speed = 0;
	public float totalDist = 0;
	public static boolean horizontalSpeedometer = true;
	public static final boolean GET_SPEED_FROM_DELTA_MOVEMENT = false;
	
	public SpeedometerItem(Properties properties) {
		super(properties);
	}

	@Override
	public void onUseTick(Level level, LivingEntity livingEntity, ItemStack itemStack, int count) {
		if (livingEntity.level().isClientSide) {
			
			// Only the local player's movement is measured on this client.
			if (livingEntity != Minecraft.getInstance().player) {
				return;
			}
			
			Vec3 pos = livingEntity.position();
			if (horizontalSpeedometer) {
				// Horizontal mode drops height, so jumps and falls add no distance.
				pos = new Vec3(pos.x, 0, pos.z);
			}
			
			if (prev != null) {
				this.totalDist += (float)pos.distanceTo(this.prev);
			}
			
			if (count % this.tickUpdatePeriod == 0) {
				// The first period boundary only starts the clock. Example: 4 blocks summed over
				// 0.5 s gives a speed of 8.
				if (this.prev != null && this.timestamp != null) {
					var d = this.totalDist;
					var currentTime = System.currentTimeMillis();
					var t = (currentTime - this.timestamp)/1000.0f;
					speed = d/t;
					
					this.totalDist = 0;
				}
				this.timestamp = System.currentTimeMillis();
			}
			
			// prev is flattened the same way as pos, so the next distance compares like with like.
			this.prev = livingEntity.position();
			if (horizontalSpeedometer) {
				this.prev = new Vec3(this.prev.x, 0, this.prev.z);
			}
			
		}
	}
	
	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		if (world.isClientSide) {
			horizontalSpeedometer = !horizontalSpeedometer;
			// Clears the sample so the next reading starts fresh in the new mode.
			this.totalDist = 0;
			this.prev = null;
			SpeedometerItem.speed = 0;
			this.timestamp = null;
			if (horizontalSpeedometer) {
				Minecraft.getInstance().gui.getChat().addMessage(Component.literal("Measure horizontal speed only"));
			}
			else {
				Minecraft.getInstance().gui.getChat().addMessage(Component.literal("Measure horizontal+vertical speed"));
			}
		}
		
		return InteractionResultHolder.consume(itemStack);
	}
}
