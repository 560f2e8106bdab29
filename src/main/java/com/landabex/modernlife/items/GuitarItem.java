package com.landabex.modernlife.items;

import com.landabex.modernlife.blocks.gui.GuitarScreen;
import com.landabex.modernlife.core.DistHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

/**
 * Using the guitar opens GuitarScreen on the client; the screen plays the notes and sends them to
 * the server as ServerboundGuitarPacket.
 */
public class GuitarItem extends Item {

	/**
	 * The six strings from low to high. Packets carry the ordinal, so the order must not change.
	 */
	public enum Tuning {
		STRING_E,
		STRING_A,
		STRING_D,
		STRING_G,
		STRING_B,
		STRING_HI_E
	}

	public GuitarItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		if (world.isClientSide) {
			// Client classes such as Minecraft and GuitarScreen are referenced only inside the
			// supplier passed for Dist.CLIENT.
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {

				@Override
				public void run() {
					Minecraft.getInstance().setScreen(new GuitarScreen(world, player));
				}
			});
		}
		// Returned on both sides; the server does nothing else with the use.
		return InteractionResultHolder.consume(itemStack);
	}
}
