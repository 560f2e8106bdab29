/*
 * Makes a short stool that grows to full-block height when anything non-air sits directly above
 * it, tracked in EXTENDED. Placement and every neighbour update re-check the block above. getShape
 * turns EXTENDED into an outline 9 or 16 units high. Using the stool on the server seats the
 * player through a DummyEntity.
 */
package com.landabex.modernlife.blocks;

import com.landabex.entity.DummyEntity;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MiniStoolBlock extends Block {

	/**
	 * A 12 by 12 footprint, 9 units tall; the extended shape below keeps the same footprint at
	 * full height.
	 */
	protected static final VoxelShape SHAPE_NORMAL = Stream.of(
	    Block.box(2, 0, 2, 14, 9, 14)
	  ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	
	protected static final VoxelShape SHAPE_EXTENDED = Stream.of(
    Block.box(2, 0, 2, 14, 16, 14)
  ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();

	
	public static final BooleanProperty EXTENDED = BlockStateProperties.EXTENDED;
	
	public MiniStoolBlock(Properties props) {
		super(props);
		this.registerDefaultState(this.defaultBlockState().setValue(EXTENDED, false));
	}
	
	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face)
	{
		// Flammability is 20 whenever the parent reports any flammability for this state, and 0
		// otherwise.
		if (super.getFlammability(state, world, pos, face) > 0) {
			return 20;
		}
		return 0;
	}
	
	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face)
	{
		// The spread speed of 5 is gated on the parent's flammability, not on its spread speed.
		if (super.getFlammability(state, world, pos, face) > 0) {
			return 5;
		}
		return 0;
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction dir, BlockState updater, LevelAccessor world,
			BlockPos pos, BlockPos updaterPos)
	{
		// Re-checks only the block above, whichever neighbour changed, and returns a fresh default
		// state with EXTENDED set from that check.
		if (!world.getBlockState(pos.above()).isAir()) {
			return this.defaultBlockState().setValue(EXTENDED, true);
		}
		else {
			return this.defaultBlockState();
		}
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(EXTENDED);
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
			Player player, BlockHitResult hitResult)
	{
		if (!level.isClientSide()) {
			// The dummy is fetched with 0.4f, the level and the stool's position, then given the
			// player through ride; the client only returns CONSUME.
			DummyEntity dummy = DummyEntity.getEntity(0.4f, level, pos, false);
			dummy.ride(player);
		}
		return InteractionResult.CONSUME;
	}
	
	@Override
	public @Nullable BlockState getStateForPlacement(BlockPlaceContext context)
	{
		// Uses the same test as updateShape, so a stool placed under a block is extended at once.
		if (!context.getLevel().getBlockState(context.getClickedPos().above()).isAir()) {
			return this.defaultBlockState().setValue(EXTENDED, true);
		}
		else {
			return this.defaultBlockState();
		}
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
		// EXTENDED alone picks the outline; for example, a block set on top switches the stool
		// from 9 to 16 units high.
		if (state.getValue(EXTENDED)) {
			return SHAPE_EXTENDED;
		}
		else {
			return SHAPE_NORMAL;
		}
	}
	
}
