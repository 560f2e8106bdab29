/*
 * Places a bicycle entity where the player is looking. Both the client and the server cast a ray
 * from the eye along the view direction, out to the player's block interaction range. On the
 * server only, a block hit spawns the entity at the hit point, facing the player's yaw, and
 * removes one item. Both sides then derive the returned result from the same hit type.
 */
package com.landabex.modernlife.items;

import com.landabex.entity.BicycleEntity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BicycleItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();

	public BicycleItem(Properties properties) {
		super(properties);
	}

	@Override
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext world, List<Component> text, TooltipFlag flag) {
		text.add(Component.literal("Right click to deploy"));
	}
	
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		 
		Vec3 eyePos = player.getEyePosition();
		 // The end point is the eye position plus the unit view vector times the reach. For
		 // example, a reach of 4.5 puts the end 4.5 blocks along the gaze.
		 Vec3 lookVector = eyePos.add(player.getViewVector(1.0f).scale(player.blockInteractionRange()));
		 // COLLIDER uses block collision shapes, and Fluid.NONE lets the ray pass through water
		 // and lava instead of stopping at their surface.
		 HitResult hitResult = level.clip(new ClipContext(player.getEyePosition(), lookVector, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		
		// Only the server creates the entity and shrinks the stack, so the bicycle is spawned once
		// rather than once per side.
		if (level instanceof ServerLevel) {
			if (hitResult.getType() == HitResult.Type.MISS) {
				return InteractionResultHolder.pass(itemStack);
			} else if (hitResult.getType() == HitResult.Type.BLOCK) {
				BicycleEntity bike = BicycleEntity.BICYCLE_ENTITY.create(level);
				Vec3 loc = hitResult.getLocation();
				// The bicycle is placed at the exact hit coordinates, which can lie on the side
				// face of a block as well as on its top.
				bike.setPos(loc.x, loc.y, loc.z);
				bike.setYRot(player.getYRot());
				level.addFreshEntity(bike);
				itemStack.shrink(1);
			}
		}
		
		// A block hit returns consume on both sides, and a miss or any other hit type returns
		// pass.
		if (hitResult.getType() == HitResult.Type.BLOCK) {
			return InteractionResultHolder.consume(itemStack);
		}
		else {
			return InteractionResultHolder.pass(itemStack);
		}
	}

}
