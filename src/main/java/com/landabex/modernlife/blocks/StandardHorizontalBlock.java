package com.landabex.modernlife.blocks;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Base for blocks whose state includes the inherited facing f_54117_, defaulting to north.
 */
public class StandardHorizontalBlock extends HorizontalDirectionalBlock {

	public StandardHorizontalBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_((BlockState) this.m_49966_().m_61124_(f_54117_, Direction.NORTH));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_54117_);
	}

	@Nullable
	@Override
	public BlockState m_5573_(final BlockPlaceContext context) {
		// Stores m_122424_ of the context direction. Subclasses adding properties must still list
		// f_54117_ in m_7926_.
		return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
	}
	
}
