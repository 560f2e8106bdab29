/*
 * A SmallTableBlock variant that keeps the parent's constructors and states but always reports one
 * half-height outline.
 */
package com.landabex.modernlife.blocks;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CoffeeTableBlock extends SmallTableBlock
{
	public CoffeeTableBlock(BlockBehaviour.Properties props)
	{
		super(props);
	}
	
	public CoffeeTableBlock(BlockBehaviour.Properties props, boolean skipDefaultState)
	{
		// The skipDefaultState flag is passed unchanged to the parent.
		super(props, skipDefaultState);
	}
	
	/**
	 * One box from y 0 to 8, inset 0.01 from each side. With a single element, reduce just returns
	 * that box.
	 */
	protected static final VoxelShape SHAPE_NORMAL = Stream.of(
			Block.box(0.01, 0, 0.01, 15.99, 8, 15.99)).reduce((v1,v2) -> Shapes.join(v1,v2, BooleanOp.OR)).get();
	
	 @Override
	 public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
	 {
		 return SHAPE_NORMAL;
	 }
}
