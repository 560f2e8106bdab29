/*
 * Defines a post block whose AXIS state follows the axis of the face clicked during placement. The
 * outline is one fixed box for every AXIS value.
 */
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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class OakPostBlock extends Block {
	/**
	 * A 4 × 4 pixel column centred on the block and 10 pixels tall from the floor. getShape
	 * returns it whatever the AXIS is, so a post on the X or Z axis still has an upright outline.
	 */
	protected static final VoxelShape SHAPE;
	
	public static final EnumProperty<Direction.Axis> AXIS;
	
	public OakPostBlock() {
		super(BlockBehaviour.Properties
				.of().mapColor(MapColor.WOOD).ignitedByLava()
				.sound(SoundType.WOOD)
		);
		// Y is the default axis, the one used for a post placed on a top or bottom face.
		this.registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.Y));
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS);
	}
	
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}
	
	/**
	 * Example: clicking the east side of a block gives AXIS X, and clicking its top gives AXIS Y.
	 * The final return follows the three checks, which between them cover all six Direction
	 * values.
	 */
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		if (context.getClickedFace() == Direction.NORTH || context.getClickedFace() == Direction.SOUTH) {
			return this.defaultBlockState().setValue(AXIS, Direction.Axis.Z); 
		}
		else if (context.getClickedFace() == Direction.EAST || context.getClickedFace() == Direction.WEST) {
			return this.defaultBlockState().setValue(AXIS, Direction.Axis.X); 
		}
		else if (context.getClickedFace() == Direction.UP || context.getClickedFace() == Direction.DOWN) {
			return this.defaultBlockState().setValue(AXIS, Direction.Axis.Y); 
		}
    	return this.defaultBlockState();
	}
	
	static {
		SHAPE = box(6D, 0D, 6.0D, 10D, 10D, 10D);
		AXIS = BlockStateProperties.AXIS;
	}
	
	
}
