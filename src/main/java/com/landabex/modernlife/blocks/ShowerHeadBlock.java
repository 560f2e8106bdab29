/*
 * Defines a wall-mounted shower head block backed by a ShowerHeadBlockEntity. The block creates
 * that entity, supplies its tick callback, and flips it between running and stopped when a player
 * uses the block with an empty hand. The outline follows the FACING state and is one of four
 * shapes, all built once from a single north box.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.ShowerHeadBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShowerHeadBlock extends AbstractWallBlock implements EntityBlock
{
	/**
	 * A single box in pixel units (x 6.5 to 9.5, y 9 to 12, z 10.75 to 16) that reaches the
	 * block's south face. Reducing a one-element stream just yields that box, so the get() always
	 * has a value.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
			Block.box(6.5D, 9D, 10.75D, 9.5D, 12D, 16D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * Each later shape applies RotateVoxelShapeClockwise to the one before it, in the order north,
	 * east, south, west, so all four derive from SHAPE_NORTH.
	 */
	protected static final VoxelShape SHAPE_EAST  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	
	public ShowerHeadBlock(BlockBehaviour.Properties props) {
		super(props);
		// FACING must be listed in createBlockStateDefinition for this setValue to work. The
		// default state faces south.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
			BlockEntityType<T> type) {
		// Passes the requested type, the SHOWER_HEAD type and a lambda that forwards to
		// ShowerHeadBlockEntity.tick to the helper, which decides what ticker to return.
		return ModernLifeUtil.createTickerHelper(type, ShowerHeadBlockEntity.SHOWER_HEAD, (level2, pos, state2, blockEntity) -> {
			ShowerHeadBlockEntity.tick(level2, pos, state2, blockEntity);
		});
	}
	
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
	{
		return ShowerHeadBlockEntity.SHOWER_HEAD.create(pos, state);
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState blockState, Level world,
			BlockPos pos, Player player, BlockHitResult hitResult)
	{
		// The toggle runs on both client and server, so each side's block entity changes its
		// running flag at once.
		BlockEntity tileEntity = world.getBlockEntity(pos);
		if (tileEntity instanceof ShowerHeadBlockEntity showerHead) {
			if (!showerHead.isRunning()) {
				showerHead.startRunning();
			} else {
				showerHead.stopRunning();
			}
			// Only the server level can be cast to ServerLevel. UPDATE_CLIENTS pushes the
			// unchanged block state to clients so they pick up the entity's new running state.
			if (!world.isClientSide) {
				((ServerLevel)world).sendBlockUpdated(pos, blockState, blockState, Block.UPDATE_CLIENTS);
			}
		}
		
		// CONSUME is returned even when no shower head entity is found at pos.
		return InteractionResult.CONSUME;
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		switch (state.getValue(FACING)) {
			case NORTH:
			// Any FACING value other than the three listed below falls through to the north shape.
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
