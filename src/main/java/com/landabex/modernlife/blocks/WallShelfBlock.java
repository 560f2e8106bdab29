package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.WallShelfBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wall shelf with one board and three slots. A click with an item puts the held stack on it; a
 * click with an empty hand takes an item back.
 */
public class WallShelfBlock extends AbstractWallBlock implements EntityBlock {

	/**
	 * One 4.5-high board at y 4.5, 6 deep from the north edge, which backs onto the wall when
	 * facing south. Each other facing is one clockwise turn of the one before: south, west, north,
	 * east.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Block.box(0, 4.5, 0, 16, 9, 6);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);

	public WallShelfBlock(BlockBehaviour.Properties props) {
		super(props);
		// The default facing is south, which matches SHAPE_SOUTH, the unrotated box.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return WallShelfBlockEntity.WALL_SHELF.create(pos, state);
	}

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Only the server changes the shelf; the block update carries the new contents to clients.
		if (!level.isClientSide) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof WallShelfBlockEntity) {
				WallShelfBlockEntity shelf = (WallShelfBlockEntity) blockEntity;
				// Only the main hand is used. Whatever is in the off hand is never put on the
				// shelf.
				ItemStack itemStack = player.getMainHandItem();
				if (!itemStack.isEmpty()) {
					// placeItem stores a copy of the whole stack in the next free slot, so the hand
					// is emptied. A full shelf takes nothing.
					if (!shelf.isFull()) {
						shelf.placeItem(itemStack);
						player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
					}
				}
				else {
					// An empty hand takes the item in the first occupied slot.
					int slot = shelf.getNextOccupiedSlot();
					// -1 means every slot is empty, so the hand stays empty.
					if (slot != -1) {
						// The hand is known to be empty here, so handing over the stored stack
						// loses nothing.
						player.setItemInHand(InteractionHand.MAIN_HAND, shelf.getItem(slot));
						shelf.setItem(slot, ItemStack.EMPTY);
					}
				}
				// This runs even when nothing moved, for example on a full shelf or an empty one.
				shelf.setChanged();
				// UPDATE_CLIENTS only sends the block entity data to players. Neighbours get no
				// block update.
				level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
			}
		}
		return InteractionResult.CONSUME;
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// The items drop only when the block itself is replaced, not on a state change.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof WallShelfBlockEntity) {
				Containers.dropContents(level, pos, (WallShelfBlockEntity) blockEntity);
				level.updateNeighbourForOutputSignal(pos, this);
			}
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The outline follows FACING, so the board always sits against the wall it hangs on.
		switch (state.getValue(FACING)) {
			case NORTH:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case EAST:
				return SHAPE_EAST;
			case WEST:
				return SHAPE_WEST;
			// Any facing other than the four horizontal ones falls back to the north shape.
			default:
				return SHAPE_NORTH;
		}
	}
}
