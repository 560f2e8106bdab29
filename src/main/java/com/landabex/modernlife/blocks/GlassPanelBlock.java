/*
 * Defines a one-pixel-thick panel that can lie on a floor, hang from a ceiling or stand against a
 * wall. Its state combines FACE and FACING, registered here with a default of a north-facing floor
 * panel. getShape reads FACE first and looks at FACING only for wall panels, returning shapes
 * precomputed as static fields.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;
import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GlassPanelBlock extends AbstractPanelBlock {

	@Override
	protected MapCodec<GlassPanelBlock> codec() {
		return simpleCodec(GlassPanelBlock::new);
	}

	/**
	 * A full 16 by 16 plate one pixel thick at the bottom; being square, it serves every facing,
	 * so floor and ceiling need no rotated copies.
	 */
	protected static final VoxelShape SHAPE_FLOOR_NORTH   = Stream.of(Block.box(0, 0, 0, 16, 1, 16)).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * The plate sits in the last pixel along z (15 to 16); the other walls come from passing it
	 * through the rotation helper in turn, each built from the one declared above it.
	 */
	protected static final VoxelShape SHAPE_WALL_NORTH    = Stream.of(Block.box(0, 0, 15, 16, 16, 16)).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_WALL_EAST     = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_NORTH);
	protected static final VoxelShape SHAPE_WALL_SOUTH    = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_EAST);
	protected static final VoxelShape SHAPE_WALL_WEST     = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_SOUTH);
	protected static final VoxelShape SHAPE_CEILING_NORTH = Stream.of(Block.box(0, 15, 0, 16, 16, 16)).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();

	public GlassPanelBlock(BlockBehaviour.Properties props) {
		super(props);
		
		// Relies on FACING and FACE being in the state definition built during the superclass
		// constructor; setValue throws IllegalArgumentException for a property the state lacks.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FACE, AttachFace.FLOOR));
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// The superclass version is not called, so FACING and FACE are the only properties of this
		// block's states.
		builder.add(new Property[]{FACING, FACE});
	}
	
    public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        switch(state.getValue(FACE)) {
        case FLOOR:
            return SHAPE_FLOOR_NORTH;
        case WALL:
        	switch(state.getValue(FACING)) {
            case NORTH:
                return SHAPE_WALL_NORTH;
            case EAST:
                return SHAPE_WALL_EAST;
            case WEST:
                return SHAPE_WALL_WEST;
            case SOUTH:
                return SHAPE_WALL_SOUTH;
        	// A wall panel with a non-horizontal FACING falls back to the ceiling plate.
        	default:
        		return SHAPE_CEILING_NORTH;
        	}
        case CEILING:
        	return SHAPE_CEILING_NORTH;
        default:
        	return SHAPE_FLOOR_NORTH;
        }
    }
	
}
