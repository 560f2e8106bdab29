package com.landabex.modernlife.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin post whose AXIS follows the direction given at placement.
 */
public class OakPostBlock extends Block {
	protected static final VoxelShape SHAPE;
	
	public static final EnumProperty<Direction.Axis> AXIS;
	
	public OakPostBlock() {
		super(BlockBehaviour.Properties
				.m_60939_(Material.f_76320_)
				.m_60918_(SoundType.f_56736_)
		);
		this.m_49959_((BlockState)this.f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.Y));
	}
	
	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(AXIS);
	}
	
	/**
	 * One shape serves every AXIS value: a 4 by 4 column (x and z 6 to 10), 10 tall from the
	 * bottom. It is not turned with AXIS.
	 */
	public VoxelShape m_5940_(BlockState plateState, BlockGetter plateGetter, BlockPos plateBlockPos, CollisionContext plateContext) {
		return SHAPE;
	}
	
	public BlockState m_5573_(BlockPlaceContext context) {
		// North and south map to Z, east and west to X, up and down to Y.
		if (context.m_43719_() == Direction.NORTH || context.m_43719_() == Direction.SOUTH) {
			return this.m_49966_().m_61124_(AXIS, Direction.Axis.Z); 
		}
		else if (context.m_43719_() == Direction.EAST || context.m_43719_() == Direction.WEST) {
			return this.m_49966_().m_61124_(AXIS, Direction.Axis.X); 
		}
		else if (context.m_43719_() == Direction.UP || context.m_43719_() == Direction.DOWN) {
			return this.m_49966_().m_61124_(AXIS, Direction.Axis.Y); 
		}
    	// All six directions are handled above, so this fallback is never reached.
    	return this.m_49966_();
	}
	
	static {
		SHAPE = m_49796_(6D, 0D, 6.0D, 10D, 10D, 10D);
		AXIS = BlockStateProperties.f_61365_;
	}
	
	
}
