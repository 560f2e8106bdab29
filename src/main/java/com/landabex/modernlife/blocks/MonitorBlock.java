/*
 * Defines a monitor block whose outline is a small stand plus a thin screen, rotated to match the
 * StandardHorizontalBlock FACING it inherits. Placement turns the screen toward the player.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MonitorBlock extends StandardHorizontalBlock{
	
	/**
	 * The union is a 4-wide stand 1.85 tall with a one-pixel-thick screen above it that overhangs
	 * the block edges slightly, from x -0.175 to 16.275.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
            Block.box(6, 0, 6.375, 10, 1.85, 9.55),
            Block.box(-.175, 1.575, 7.5, 16.275, 11.675, 8.5)
    ).reduce((v1, v2) -> {
        return Shapes.join(v1, v2, BooleanOp.OR);
    }).get();
	/**
	 * The remaining shapes are built by rotating the one before it, so every facing derives from
	 * SHAPE_NORTH.
	 */
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	public MonitorBlock(Properties properties) {
		super(properties);
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext blockItemUseContext) {       
	   // Facing is the opposite of the player's horizontal direction, so a player facing east gets
	   // a west-facing monitor; no support check is done.
	   return this.defaultBlockState().setValue(StandardHorizontalBlock.FACING, blockItemUseContext.getHorizontalDirection().getOpposite());
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
	   switch (state.getValue(StandardHorizontalBlock.FACING))
	   {
	   case EAST:
	      return SHAPE_EAST;
	   case SOUTH:
	      return SHAPE_SOUTH;
	   case NORTH:
	   // The default arm is grouped with NORTH, and WEST still matches its own label even though
	   // it comes after default.
	   default:
	      return SHAPE_NORTH;
	   case WEST:
	      return SHAPE_WEST;
	   }
	}
	
}
