/*
 * Places a motorboat entity where the player's view ray hits a block, carries over the fuel level
 * stored in the stack's FuelLevel tag, and shows that level in the tooltip. Placement passes when
 * the ray misses or the player's eyes are inside an entity, fails when the boat would collide, and
 * spawns the entity and uses up the item only on the server.
 */
package com.landabex.modernlife.items;

import com.landabex.entity.MotorboatEntity;
import com.landabex.modernlife.core.NbtCompat;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MotorboatItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();
	private static final Predicate<Entity> ENTITY_PREDICATE = EntitySelector.NO_SPECTATORS.and(Entity::isPickable);
	
	public MotorboatItem(Properties properties) {
		super(properties);
	}

	@Override
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext world, List<Component> text, TooltipFlag flag) {
		text.add(Component.literal("Right click to deploy"));
		// A stack without the tag reads as full, so it shows 100.0%. A stored 0.4567 shows as
		// 45.7%.
		float fuelLevel = 1.0f;
		if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("FuelLevel")) {
			fuelLevel = NbtCompat.getTag(itemStack).getFloat("FuelLevel");
		}
		fuelLevel *= 100;
		String formattedFuel = String.format("%.1f", fuelLevel);
		text.add(Component.literal("Remaining fuel: " + formattedFuel + "%"));
		text.add(Component.literal("Refuel by using a gas can on the deployed boat"));
	}
	
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		
		// Fluid.ANY lets the ray stop at a water surface, so the boat can be placed on water.
		HitResult hitresult = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
		if (hitresult.getType() == HitResult.Type.MISS) {
			return InteractionResultHolder.pass(itemStack);
		}
		else {
			Vec3 vec3 = player.getViewVector(1.0F);
	        double reach = 5.0D;
	        List<Entity> list = level.getEntities(player, 
	        		player.getBoundingBox()
	        			.expandTowards(vec3.scale(reach))
	        			.inflate(1.0D), ENTITY_PREDICATE);
	        if (!list.isEmpty()) {
	        	Vec3 eyePos = player.getEyePosition();
	        	for(Entity entity : list) {
	        		AABB aabb = entity.getBoundingBox().inflate(entity.getPickRadius());
	        		// The player's eye is inside an entity's pick box, so placing is skipped.
	        		if (aabb.contains(eyePos)) { 
	        			return InteractionResultHolder.pass(itemStack); 
	        		}
	        	}
	        }
	        
	        if (hitresult.getType() == HitResult.Type.BLOCK) {
	        	Vec3 loc = hitresult.getLocation();
	        	// The boat spawns at the exact hit point, facing the player's yaw.
	        	MotorboatEntity boat = new MotorboatEntity(level, loc.x, loc.y, loc.z);
	        	boat.setYRot(player.getYRot());
	        	if (!level.noCollision(boat, boat.getBoundingBox())) {
	        		return InteractionResultHolder.fail(itemStack);
	           }
	        	else {
	        		// The fuel level is copied before spawning. A stack without the tag leaves the
	        		// boat's default fuel.
	        		if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("FuelLevel")) {
	        			float fuelLevel = NbtCompat.getTag(itemStack).getFloat("FuelLevel");
	        			boat.setSyncedFuelLevel(fuelLevel);
	        		}
	        		// The client returns success without spawning, so only the server adds the
	        		// entity. Creative players keep the item.
	        		if (!level.isClientSide) {
	        			level.addFreshEntity(boat);
	        			// The cast truncates toward zero, so a coordinate of -0.5 becomes 0.
	        			level.gameEvent(player, GameEvent.ENTITY_PLACE, new BlockPos((int)loc.x, (int)loc.y, (int)loc.z));
	        			if (!player.getAbilities().instabuild) {
	        				itemStack.shrink(1);
	        			}
	        		}

	        		player.awardStat(Stats.ITEM_USED.get(this));
	        		// Returns success on the client and consume on the server.
	        		return InteractionResultHolder.sidedSuccess(itemStack, level.isClientSide());
	        	}
	        }
	        else {
	        	return InteractionResultHolder.pass(itemStack);
	        }
		}
	}
}
