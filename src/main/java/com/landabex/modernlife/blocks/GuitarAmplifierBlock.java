/*
 * Defines a block whose hitbox follows its horizontal facing and whose item tooltip adds one line
 * of text. The south outline is built once from boxes, and the west, north and east outlines come
 * from rotating it clockwise one step at a time; getShape picks one by the state's FACING.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class GuitarAmplifierBlock extends StandardHorizontalBlock {

	/**
	 * Four boxes, in sixteenths of a block, are merged with OR into one outline; get() always
	 * finds a value because the stream is never empty.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(4.75D, 12.5D, 7.5D, 11.25D, 13D, 8.5D),
			Block.box(3D, 12D, 7.5D, 5D, 12.5D, 8.5D),
			Block.box(11D, 12D, 7.5D, 13D, 12.5D, 8.5D),
			Block.box(2.0D, 0.0D, 5.0D, 14.0D, 12.0D, 11.0D))
			.reduce((v1, v2) ->{return Shapes.join(v1, v2, BooleanOp.OR);}).get();

	/**
	 * Static fields initialise top to bottom, so each rotation reads the shape declared just above
	 * it; reordering these lines would pass null.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);

	public GuitarAmplifierBlock(Properties props) {
		super(props);
	}

	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list,
			TooltipFlag tooltipFlag) {
		// The text is a literal, so it shows in English whatever the game's language.
		list.add(Component.literal("Play a guitar nearby to add a distortion effect"));
	}
	
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
		switch (state.getValue(FACING)) {
	      case NORTH:
	         return SHAPE_NORTH;
	      case SOUTH:
	         return SHAPE_SOUTH;
	      case EAST:
	         return SHAPE_EAST;
	      case WEST:
	         return SHAPE_WEST;
	      // FACING here only holds the four horizontal directions, so this branch is a fallback
	      // the shown values never reach.
	      default:
	         return SHAPE_NORTH;
		}
	}
	
}
