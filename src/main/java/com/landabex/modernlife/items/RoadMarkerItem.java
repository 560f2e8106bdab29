/*
 * Item that paints and scrapes road markings on paved road, with a marker style chosen per player.
 * Right-clicking a paved road or paved ramp places the chosen marker in the empty block above it.
 * If that block already holds a marker, the click removes it instead. Right-clicking any other
 * block, or the air, moves the player to the next style. The choice lives in the shared static
 * selectedMarker map, and one index picks from two parallel arrays (flat and incline), so both
 * arrays must keep the same order and length. World and selection changes happen only on the
 * server side.
 */
package com.landabex.modernlife.items;

import com.landabex.modernlife.blocks.RoadMarkerBlock;
import com.landabex.modernlife.core.CustomBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RoadMarkerItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Flat marker blocks, indexed by the selected marker number. toggleSelectedMarker wraps using
	 * this array's length, so that length also bounds indexes into roadMarkersIncline.
	 */
	private static final Block[] roadMarkers = new Block[] { 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_YELLOW.get(),
			CustomBlocks.BLOCK_ROAD_MARKER_DOUBLE_YELLOW.get(),
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_SHOULDER_LEFT.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_SHOULDER_RIGHT.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_CORNER_LEFT.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_CORNER_RIGHT.get()
	};
	
	/**
	 * Incline variants in the same order as roadMarkers, so index 2 is the double yellow marker in
	 * both. Used when the clicked block is the paved road ramp.
	 */
	private static final Block[] roadMarkersIncline = new Block[] { 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_INCLINE.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_YELLOW_INCLINE.get(),
			CustomBlocks.BLOCK_ROAD_MARKER_DOUBLE_YELLOW_INCLINE.get(),
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_SHOULDER_LEFT_INCLINE.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_SHOULDER_RIGHT_INCLINE.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_CORNER_LEFT_INCLINE.get(), 
			CustomBlocks.BLOCK_ROAD_MARKER_WHITE_CORNER_RIGHT_INCLINE.get()
	};
	
	/**
	 * Selected index per player; a player with no entry uses DEFAULT_MARKER.
	 */
	public static Map<Player, Integer> selectedMarker = new HashMap<Player, Integer>();
	
	public RoadMarkerItem(Properties properties) {
		super(properties);
		
	}
	private static final int DEFAULT_MARKER = 0;
	
	@Override
	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> text, TooltipFlag flag) {
		text.add(Component.literal("* Right click paved road to apply currently selected road marker"));
		text.add(Component.literal("* Right click elsewhere to toggle between available road markers"));
	}
	
	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level world = context.getLevel();
		// Server only; on the client nothing changes and CONSUME is still returned below.
		if (!world.isClientSide) {
			BlockState bs = world.getBlockState(context.getClickedPos());
			if (bs.is(CustomBlocks.BLOCK_PAVED_ROAD.get()) || bs.is(CustomBlocks.BLOCK_PAVED_ROAD_RAMP.get())) {
				
				boolean didAction = false;
				
				BlockPos above = context.getClickedPos().above();
				BlockState aboveBs = world.getBlockState(above);
				// Only an empty space gets a new marker. Anything else falls to the removal
				// branch, which clears the space only if it already holds a RoadMarkerBlock.
				if (world.getBlockState(above).isAir()) {
					Integer marker = RoadMarkerItem.selectedMarker.get(context.getPlayer());
					if (marker == null) {
						marker = DEFAULT_MARKER;
					}
					
					if (bs.is(CustomBlocks.BLOCK_PAVED_ROAD.get())) {
						// The marker faces the horizontal direction the player is looking when
						// clicking.
						world.setBlockAndUpdate(above, 
								roadMarkers[marker].defaultBlockState().setValue(
										BlockStateProperties.HORIZONTAL_FACING, 
										context.getHorizontalDirection()));
					}
					else {
						world.setBlockAndUpdate(above, 
								roadMarkersIncline[marker].defaultBlockState().setValue(
										BlockStateProperties.HORIZONTAL_FACING, 
										context.getHorizontalDirection()));
					}
					world.playSound(null, above, SoundEvents.SCAFFOLDING_STEP, 
							SoundSource.BLOCKS, 1.0f, 1.6f);
					didAction = true;
					ItemStack itemStack = context.getItemInHand();
					// Only placing costs durability, one point charged against the main-hand slot;
					// removal is free.
					itemStack.hurtAndBreak(1, context.getPlayer(), EquipmentSlot.MAINHAND);
				}
				else {
					if (aboveBs.getBlock() instanceof RoadMarkerBlock) {
						world.setBlockAndUpdate(above, Blocks.AIR.defaultBlockState());
						world.playSound(null, above, SoundEvents.SCAFFOLDING_STEP, 
								SoundSource.BLOCKS, 1.0f, 1.6f);
						didAction = true;
					}
				}
			}
			else {
				// Clicking any block that is not paved road or ramp cycles the selection instead
				// of placing.
				toggleSelectedMarker(context.getPlayer());
			}
		}
		
		
		return InteractionResult.CONSUME;
	}
	
	void toggleSelectedMarker(Player player) {
		Integer marker = RoadMarkerItem.selectedMarker.get(player);
		if (marker == null) {
			marker = DEFAULT_MARKER;
		}
		// A missing entry counts as 0, so the first toggle selects index 1. Wrap example: from 6,
		// 6 + 1 = 7 and 7 % 7 = 0, back to the white marker.
		marker += 1;
		marker = marker % RoadMarkerItem.roadMarkers.length;
		
		RoadMarkerItem.selectedMarker.put(player, marker);
		// Tells the player the new choice using the block's translated name.
		player.sendSystemMessage(Component.literal("Using marker: ").append(Component.translatable(roadMarkers[marker].getDescriptionId())));
	}
	
	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		
		if (!world.isClientSide) {
			// Right-clicking air also cycles, through the same server-side path.
			toggleSelectedMarker(player);
		}
		
		
		return InteractionResultHolder.consume(itemStack);
	}

}
