/*
 * A horizontally facing seat block. Using it on the server gets a DummyEntity for the block
 * position and calls ride with the player. The outline is built once for the south-facing chair
 * and rotated clockwise to get the other three facings. getShape then picks one of them from
 * FACING. Fire values follow the parent's flammability test.
 */
package com.landabex.modernlife.blocks;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChairBlock extends StandardHorizontalBlock {

	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Two boxes: a backrest one pixel deep at the south edge that rises from y 10 to 24, and so
	 * sticks half a block above the block, and a seat filling y 0 to 9.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(2, 10, 13, 14, 24, 14),
			Block.box(2, 0, 2, 14, 9, 14)).reduce((v1,v2) -> Shapes.join(v1,v2, BooleanOp.OR)).get();
	/**
	 * Each facing is the previous one turned clockwise: south, then west, then north, then east.
	 * The order of these initialisers matters, because each one reads the field above it.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	
	public ChairBlock(BlockBehaviour.Properties props) {
		super(props);
		// This re-registers whatever default the parent already set, so FACING keeps the parent's
		// starting value.
		registerDefaultState(this.defaultBlockState());
	}
	
	@Override
	@Deprecated
	@SuppressWarnings("deprecation")
	 public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult)
	 {
		// Only the server creates and mounts the dummy entity. The client returns CONSUME too, so
		// both sides treat the click as handled and no item use follows.
		if (!level.isClientSide)
		{
			DummyEntity dummy = DummyEntity.getEntity(0.4f, level, pos, true);
			dummy.ride(player);
		}
		return InteractionResult.CONSUME;
	 }
	
	@Override
	 public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face)
	 {
		 // This is all or nothing: any positive base flammability becomes 20, and a fireproof base
		 // stays 0.
		 if (super.getFlammability(state, world, pos, face) > 0)
			 return 20;
		 return 0;
	 }
	@Override
	 public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face)
	 {
		 // This tests flammability, not spread speed, so spread is 5 exactly when the flammability
		 // check above gives 20.
		 if (super.getFlammability(state, world, pos, face) > 0)
			 return 5;
		 return 0;
	 }
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
	{
		// Any value outside the three named cases falls through to the north shape.
		switch (state.getValue(FACING)) {
		case NORTH:
		default:
			return SHAPE_NORTH;
		case SOUTH:
			return SHAPE_SOUTH;
		case EAST:
			return SHAPE_EAST;
		case WEST:
			return SHAPE_WEST;
		}
	}
}
