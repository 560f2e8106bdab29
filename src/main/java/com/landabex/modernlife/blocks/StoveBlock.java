/*
 * Defines a stove block that faces one of four horizontal directions and has a block entity that
 * cooks items by campfire cooking recipes. On the server, a right-click on a closed stove only
 * opens its door. On an open stove, holding a cookable item hands one of it to the block entity
 * with a shortened cooking time, and sneaking with an empty main hand takes back the next occupied
 * slot. The door closes when a click moves nothing or when a placed item fills the stove. Ticking
 * goes to StoveBlockEntity.tick, and the inventory drops when the stove is replaced by another
 * block.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.StoveBlockEntity;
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

public class StoveBlock extends StandardHorizontalBlock implements EntityBlock
{
	/**
	 * North shape: a thin strip on the north edge (z 0 to 1.5, y 12.75 to 16) joined with the main
	 * body (y 0 to 12.75, z 0 to 15.5).
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
			Block.box(0, 12.75f, 0, 16, 16, 1.5),
			Block.box(0, 0, 0, 16, 12.75f, 15.5)
			)
			.reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();
	/**
	 * Each facing is the previous one turned clockwise once, so east is one turn, south two and
	 * west three; each initializer reads the one above it, so their order matters.
	 */
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	public static final BooleanProperty OPEN_DOOR = BooleanProperty.create("open_door");
	
	public StoveBlock(Properties props)
	{
		super(props);
		// The stove starts with its door closed; FACING keeps the default from the parent's
		// default state.
		this.registerDefaultState(
				super.defaultBlockState()
				.setValue(OPEN_DOOR, false)
				);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState blockState,
			BlockEntityType<T> type)
	{
		// Each tick of a stove block entity is routed to the static StoveBlockEntity.tick.
		return ModernLifeUtil.createTickerHelper(type, StoveBlockEntity.STOVE, (world0, pos, blockState0, tile) -> 
		StoveBlockEntity.tick(world0, pos, blockState0, tile)
		);
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
	{
		return StoveBlockEntity.STOVE.create(pos, state);
	}
	
	@Override
	public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving)
	{
		// Changes to the stove's own state, such as toggling OPEN_DOOR, keep the block entity and
		// its inventory, because both the drop and super.onRemove are skipped.
		if (!state.is(newState.getBlock()))
		{
			BlockEntity tileEntity = world.getBlockEntity(pos);
			if (tileEntity instanceof StoveBlockEntity)
			{
				// Drops the stove's contents as item entities before super.onRemove runs.
				Containers.dropContents(world, pos, (StoveBlockEntity)tileEntity);
				world.updateNeighbourForOutputSignal(pos, this);
			
			}

			super.onRemove(state, world, pos, newState, isMoving);
		}
	}
	
	/**
	 * Cooks faster than a campfire: the recipe time is divided by 1.5 and truncated, so 600 ticks
	 * becomes 400 and 100 becomes 66; an empty optional gives 0.
	 */
	public static int calculateTime(Optional<RecipeHolder<CampfireCookingRecipe>> optionalCookingRecipe)
	{
		if (optionalCookingRecipe.isPresent()) {
			return (int)(optionalCookingRecipe.get().value().getCookingTime() / 1.5f);
		}
		return 0;
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockState, Level world, BlockPos blockPos, Player player,
			BlockHitResult rayTrace)
	{
		// All changes happen on the server; the client only returns CONSUME.
		if (!world.isClientSide)
		{
			// The first click on a closed stove just opens the door and does nothing else.
			if (blockState.is(CustomBlocks.BLOCK_STOVE.get()) && !blockState.getValue(OPEN_DOOR)) {
				world.setBlockAndUpdate(blockPos, blockState.setValue(OPEN_DOOR, true));
			}
			else
			{
				ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);
				BlockEntity tileEntity = world.getBlockEntity(blockPos);
				StoveBlockEntity stoveBlockEntity = null;
				if (tileEntity instanceof StoveBlockEntity)
				{
					stoveBlockEntity = (StoveBlockEntity)tileEntity;
				}
				
				boolean tookItem = false;
				boolean placedItem = false;
				if (!itemStack.isEmpty()) {
					// Items with no campfire recipe are neither placed nor consumed, and the door
					// then closes below.
					Optional<RecipeHolder<CampfireCookingRecipe>> optional = world.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(itemStack), world);
					if (optional.isPresent()) {
						if (stoveBlockEntity != null && !stoveBlockEntity.isFull()) {
							// split(1) removes one item from the player's held stack, and that
							// single item goes to the stove.
							ItemStack oneItem = itemStack.split(1);
							stoveBlockEntity.cookItem(oneItem, calculateTime(optional));
							placedItem = true;
						}
	               }
				}
				else
				{
					// Taking needs an empty main hand, a non-empty stove and a sneaking player;
					// getNextOccupiedSlot gives -1 when it finds no slot.
					if (stoveBlockEntity != null && !stoveBlockEntity.isEmpty() && player.isSteppingCarefully()) {
						int slot = stoveBlockEntity.getNextOccupiedSlot();
						if (slot != -1) {
							// The player gets a copy, then the slot is cleared to EMPTY.
							player.addItem(stoveBlockEntity.getItem(slot).copy());
							stoveBlockEntity.setItem(slot, ItemStack.EMPTY);
							tookItem = true;
						}
					}
				}
				
				// A click on an open stove that moves nothing closes the door.
				if (!tookItem && !placedItem) {
					world.setBlockAndUpdate(blockPos, blockState.setValue(OPEN_DOOR, false));
				}
				else
				{
					// stoveBlockEntity is non-null here, because tookItem and placedItem are only
					// set after a null check.
					stoveBlockEntity.setChanged();
					// Placing the item that fills the stove closes the door; taking an item leaves
					// it open.
					if (!tookItem && stoveBlockEntity.isFull()) {
						world.setBlockAndUpdate(blockPos, blockState.setValue(OPEN_DOOR, false));
					}
				}
				world.sendBlockUpdated(blockPos, blockState, blockState, 2);
			}
		}
		
		// CONSUME is returned on both sides, whatever the outcome.
		return InteractionResult.CONSUME;
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		builder.add(FACING, OPEN_DOOR);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context)
	{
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
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The stove faces the direction the player is looking, not the opposite way.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
	}
	
}
