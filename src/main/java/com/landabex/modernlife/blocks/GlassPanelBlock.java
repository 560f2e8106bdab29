package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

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

	/**
	 * Single-box streams never run the combining lambda. get() cannot throw because each stream
	 * holds one box.
	 */
	protected static final VoxelShape SHAPE_FLOOR_NORTH   = Stream.of(Block.m_49796_(0, 0, 0, 16, 1, 16)).reduce((v1, v2) -> {return Shapes.m_83113_(v1, v2, BooleanOp.f_82695_);}).get();
	protected static final VoxelShape SHAPE_WALL_NORTH    = Stream.of(Block.m_49796_(0, 0, 15, 16, 16, 16)).reduce((v1, v2) -> {return Shapes.m_83113_(v1, v2, BooleanOp.f_82695_);}).get();
	/**
	 * Wall shapes turn a quarter clockwise each, from north to east to south to west. Static
	 * fields initialise in source order, so each source shape is set before it is rotated.
	 */
	protected static final VoxelShape SHAPE_WALL_EAST     = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_NORTH);
	protected static final VoxelShape SHAPE_WALL_SOUTH    = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_EAST);
	protected static final VoxelShape SHAPE_WALL_WEST     = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_SOUTH);
	protected static final VoxelShape SHAPE_CEILING_NORTH = Stream.of(Block.m_49796_(0, 15, 0, 16, 16, 16)).reduce((v1, v2) -> {return Shapes.m_83113_(v1, v2, BooleanOp.f_82695_);}).get();

	public GlassPanelBlock(BlockBehaviour.Properties props) {
		super(props);
		
		// NORTH paired with FLOOR maps to SHAPE_FLOOR_NORTH in the shape switch below.
		this.m_49959_((BlockState)((BlockState)((BlockState)this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH)).m_61124_(FACE, AttachFace.FLOOR));
	}
	
	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(new Property[]{FACING, FACE});
	}
	
    public VoxelShape m_5940_(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        // Floor and ceiling panels use one shape whatever their facing. Only WALL looks at FACING.
        switch((AttachFace)state.m_61143_(FACE)) {
        case FLOOR:
            return SHAPE_FLOOR_NORTH;
        case WALL:
        	switch((Direction)state.m_61143_(FACING)) {
            case NORTH:
                return SHAPE_WALL_NORTH;
            case EAST:
                return SHAPE_WALL_EAST;
            case WEST:
                return SHAPE_WALL_WEST;
            case SOUTH:
                return SHAPE_WALL_SOUTH;
        	// A wall with any other facing gets the ceiling shape.
        	default:
        		return SHAPE_CEILING_NORTH;
        	}
        case CEILING:
        	return SHAPE_CEILING_NORTH;
        // Any other face value falls back to the floor shape.
        default:
        	return SHAPE_FLOOR_NORTH;
        }
    }
	
}
