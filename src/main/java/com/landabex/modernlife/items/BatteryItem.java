/*
 * Recharges a flashlight by consuming a battery. On the server, using the battery scans every
 * inventory slot for flashlight stacks and keeps the one with the highest damage value, which is
 * the one with the least durability left. If that flashlight has any damage, its damage is reset
 * to zero and one battery is removed from the held stack.
 */
package com.landabex.modernlife.items;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BatteryItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();

	public BatteryItem(Properties properties) {
		super(properties);
	}

	@Override
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext world, List<Component> text,
			TooltipFlag flag) {
		text.add(Component.literal("Right click to recharge flashlight (battery will be consumed)"));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack battery = player.getItemInHand(hand);
		// Only the server edits the inventory. The client skips the scan and returns the same
		// consume result at the end.
		if (!world.isClientSide && battery.is(CustomBlocks.ITEM_BATTERY.get()) && player != null
				&& player.getInventory() != null) {
			Inventory inven = player.getInventory();
			ItemStack lowestDurabilityFlashlight = null;
			for (int i = 0; i < inven.getContainerSize(); i++) {
				ItemStack inventoryItem = inven.getItem(i);
				if (inventoryItem.is(CustomBlocks.ITEM_FLASHLIGHT.get())) {
					if (lowestDurabilityFlashlight == null) {
						lowestDurabilityFlashlight = inventoryItem;
					}
					else {
						// The strict greater-than keeps the earliest slot on ties. For example,
						// damages of 3, 7 and 7 select the first stack with 7.
						if (inventoryItem.getDamageValue() > lowestDurabilityFlashlight.getDamageValue()) {
							lowestDurabilityFlashlight = inventoryItem;
						}
					}
				}
			}
			
			// isDamaged is false at zero damage, so a fully charged flashlight never uses up a
			// battery. If no flashlight is found, nothing changes.
			if (lowestDurabilityFlashlight != null && lowestDurabilityFlashlight.isDamaged()) {
				battery.shrink(1);
				lowestDurabilityFlashlight.setDamageValue(0);
			}
		}
		// Consume is returned whether or not a flashlight was recharged.
		return InteractionResultHolder.consume(battery);
	}

}
