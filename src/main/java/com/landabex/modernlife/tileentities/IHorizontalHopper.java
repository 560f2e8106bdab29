package com.landabex.modernlife.tileentities;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A container that pulls items from a region beside it, chosen by the block's FACING value.
 */
public interface IHorizontalHopper extends Container
{
	public static final VoxelShape INSIDE = Block.box(2.0D, 2.0D, 2.0D, 14.0D, 14.0D, 14.0D);
    
	/**
	 * Box units are sixteenths of a block. The result is the inner box joined with a region past
	 * one face. For example, EAST adds x 16..32, one full block. NORTH spans z -16..0, which is
	 * one block deep.
	 */
	public default VoxelShape getSuckShape(BlockState state) {
		VoxelShape suckShape = Block.box(2.0D, 2.0D, 2.0D, 14.0D, 14.0D, 14.0D);
		switch (state.getValue(HopperBlock.FACING)) {
		case NORTH:
	      VoxelShape northShape = Block.box(0.0D, 0.0D, -16.0D, 16.0D, 16.0D, 0.0D);
	      suckShape = Shapes.or(suckShape, northShape);
	      break;
	    case EAST:
	      VoxelShape eastShape = Block.box(16.0D, 0.0D, 0.0D, 32.0D, 16.0D, 16.0D);
	      suckShape = Shapes.or(suckShape, eastShape);
	      break;
	    case SOUTH:
	      VoxelShape southShape = Block.box(0.0D, 0.0D, 16.0D, 16.0D, 16.0D, 32.0D);
	      suckShape = Shapes.or(suckShape, southShape);
	      break;
	    case WEST:
	      VoxelShape westShape = Block.box(-16.0D, 0.0D, 0.0D, 0.0D, 16.0D, 16.0D);
	      suckShape = Shapes.or(suckShape, westShape);
	      break;
	    // For any other FACING value, only the inner box is used.
	    default:
	      break;
		}
		return suckShape;
	}
	
	public abstract @Nullable Level getHopperLevel();

	public abstract double getLevelX();

	public abstract double getLevelY();

	public abstract double getLevelZ();
}
