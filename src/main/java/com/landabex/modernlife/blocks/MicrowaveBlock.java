/*
 * Makes a horizontal microwave block that owns a MicrowaveBlockEntity holding one item cooked by
 * campfire recipes. On the server, a right-click first opens the door. A click on the open door
 * either puts in one held cookable item or, with an empty hand while crouching, takes the item
 * out. The door then closes unless an item was taken. The cooking time comes from calculateTime
 * and goes to the entity's cookItem, while ticking is forwarded to MicrowaveBlockEntity.tick
 * through the ticker returned here. Removing the block drops the stored item.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.MicrowaveBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MicrowaveBlock extends StandardHorizontalBlock implements EntityBlock {

	/**
	 * A single box, 14 by 10 by 12 units, reduced the same way as the multi-box shapes; the other
	 * three facings are successive clockwise turns of it.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
	    Block.box(1, 0, 2, 15, 10, 14)
	  ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();

	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	/**
	 * This state flag is set and cleared only by useWithoutItem.
	 */
	public static final BooleanProperty OPEN_DOOR = BooleanProperty.create("open_door");
	
	public MicrowaveBlock(Properties props) {
		super(props);
		// Builds on the default state the parent registered and adds a closed door.
		this.registerDefaultState(super.defaultBlockState().setValue(OPEN_DOOR, false));
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type)
	{
		// Ticks are forwarded to the static MicrowaveBlockEntity.tick; the util helper receives
		// both the requested type and MICROWAVE.
		return ModernLifeUtil.<MicrowaveBlockEntity, T>createTickerHelper(type, MicrowaveBlockEntity.MICROWAVE, (level1, pos, state1, blockEntity) -> {
			MicrowaveBlockEntity.tick(level1, pos, state1, blockEntity);
		});
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return MicrowaveBlockEntity.MICROWAVE.create(pos, state);
	}
	
	@Override
	public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Runs only when the block is replaced by a different block, so state changes such as
		// opening the door keep the contents; the item is dropped and output-signal readers nearby
		// are notified before the parent's removal logic runs.
		if (!state.is(newState.getBlock())) {
			BlockEntity tileEntity = world.getBlockEntity(pos);
			if (tileEntity instanceof MicrowaveBlockEntity) {
				Containers.dropContents(world, pos, (MicrowaveBlockEntity)tileEntity);
				world.updateNeighbourForOutputSignal(pos, this);
			}
			super.onRemove(state, world, pos, newState, isMoving);
		}
	}
	
	// Cooks in a ninth of the campfire recipe's time
	public static int calculateTime(Optional<RecipeHolder<CampfireCookingRecipe>> optionalCookingRecipe) {
		if (optionalCookingRecipe.isPresent()) {
			// Uses integer division, so a 600-tick recipe gives 66; a missing recipe gives 0.
			return optionalCookingRecipe.get().value().getCookingTime() / 9;
		}
		return 0;
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState blockState, Level world, BlockPos blockPos, Player player, BlockHitResult rayTrace) {
		// All changes happen on the server; the client returns CONSUME without changing anything.
		if (!world.isClientSide) {
			// A closed door only opens on this click, and nothing is put in or taken out until the
			// next click.
			if (blockState.is(CustomBlocks.BLOCK_MICROWAVE.get()) && !blockState.getValue(OPEN_DOOR)) {
				world.setBlockAndUpdate(blockPos, blockState.setValue(OPEN_DOOR, true));
			}
			else {
				boolean tookItem = false;
				ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);
				// Only items with a campfire cooking recipe are accepted, and only when the
				// microwave is empty; split(1) removes one item from the held stack, so a stack of
				// 5 leaves 4 in hand.
				if (!itemStack.isEmpty()) {
					Optional<RecipeHolder<CampfireCookingRecipe>> optional = world.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(itemStack), world);

					if (optional.isPresent()) {
						BlockEntity tileEntity = world.getBlockEntity(blockPos);
						if (tileEntity instanceof MicrowaveBlockEntity) {
							MicrowaveBlockEntity microwaveBlockEntity = (MicrowaveBlockEntity) tileEntity;
							if (microwaveBlockEntity.isEmpty()) {
								ItemStack oneItem = itemStack.split(1);
								microwaveBlockEntity.cookItem(oneItem, calculateTime(optional));
							}
							microwaveBlockEntity.setChanged();
						}
					}
				}
				else {
					BlockEntity tileEntity = world.getBlockEntity(blockPos);
					if (tileEntity instanceof MicrowaveBlockEntity) {
						MicrowaveBlockEntity microwaveBlockEntity = (MicrowaveBlockEntity) tileEntity;
						if (!microwaveBlockEntity.isEmpty()) {
							// Taking the item needs an empty main hand and crouching; the copy is
							// given to the player before the slot is cleared.
							if (player.isSteppingCarefully()) {
								tookItem = true;
								player.addItem(microwaveBlockEntity.getItem(0).copy());
								microwaveBlockEntity.setItem(0, ItemStack.EMPTY);
							}
						}
						microwaveBlockEntity.setChanged();
					}					
				}
				
				// The door stays open after an item is taken and closes after every other click on
				// an open door, including insertions and attempts that change nothing.
				if (!tookItem) {
					world.setBlockAndUpdate(blockPos, blockState.setValue(OPEN_DOOR, false));
				}
				// Sends a block update to clients with flag 2 after every click on an open door.
				world.sendBlockUpdated(blockPos, blockState, blockState, 2);
			}
		}
		return InteractionResult.CONSUME;
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		 builder.add(FACING, OPEN_DOOR);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
		// Any facing outside the four horizontal ones uses the north shape.
		switch (state.getValue(FACING)) {
			case NORTH:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case EAST:
				return SHAPE_EAST;
			case WEST:
				return SHAPE_WEST;
			default:
				return SHAPE_NORTH;
		}
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context)
	{
		// The microwave takes the player's horizontal look direction at placement.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
	}
}
