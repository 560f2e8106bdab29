package com.landabex.modernlife.blocks;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Base for blocks whose state includes the inherited facing FACING, defaulting to north.
 */
public class StandardHorizontalBlock extends HorizontalDirectionalBlock {

	@Override
	protected MapCodec<? extends StandardHorizontalBlock> codec() {
		return simpleCodec(StandardHorizontalBlock::new);
	}

	public StandardHorizontalBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(final BlockPlaceContext context) {
		// Stores getOpposite of the context direction. Subclasses adding properties must still list
		// FACING in createBlockStateDefinition.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}
	
}
