/*
 * Implements a one-block storage furniture piece that faces one of four horizontal directions. Its
 * items live in a NightStandBlockEntity created by newBlockEntity. useWithoutItem asks
 * getMenuProvider for a provider, and that provider builds a two-row chest menu over the block
 * entity when the menu opens. onRemove drops the stored items when the block is replaced by a
 * different block. The outline is a union of boxes modelled facing south, rotated to the other
 * three directions.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.NightStandBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class NightStandBlock extends Block implements EntityBlock {

	/**
	 * SHAPE_SOUTH is the modelled outline. West, north and east follow from it by successive
	 * ModernLifeUtil.RotateVoxelShapeClockwise calls, in that order.
	 */
	protected static final VoxelShape SHAPE_SOUTH;
	protected static final VoxelShape SHAPE_WEST;
	protected static final VoxelShape SHAPE_NORTH;
	protected static final VoxelShape SHAPE_EAST;
	
	static
	{
	  // The eleven boxes are merged pairwise with OR by reduce. get() always finds a value because
	  // the stream is not empty.
	  SHAPE_SOUTH = Stream.of(
		Block.box(0D, 2D, 0D, 16D, 16D, 14D),
		Block.box(5D, 11.6D, 15D, 11D, 12.6D, 16D),
		Block.box(15D, 0D, 0D, 16D, 2D, 1D),
		Block.box(0D, 0D, 13D, 1D, 2D, 14D),
		Block.box(0D, 0D, 0D, 1D, 2D, 1D),
		Block.box(15D, 0D, 13D, 16D, 2D, 14D),
		Block.box(5D, 5.475D, 14D, 6D, 6.475, 15D),
		Block.box(5D, 5.475D, 15D, 11D, 6.475, 16D),
		Block.box(10D, 5.475D, 14D, 11D, 6.475, 15D),
		Block.box(5D, 11.6D, 14D, 6D, 12.6D, 15D),
		Block.box(10D, 11.6D, 14D, 11D, 12.6D, 15D)
	  ).reduce((v1, v2) -> {
		return Shapes.join(v1, v2, BooleanOp.OR);
	  }).get();
	  SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	  SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	  SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	}
	
	/**
	 * Read each time getDisplayName runs, so a new value shows in menus opened later.
	 */
	protected String containerDisplayLabel = "Night Stand";
	
	/**
	 * The vanilla horizontal facing property, which allows only NORTH, SOUTH, WEST and EAST.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	
	
	/**
	 * The 18 in the tooltip equals the slots of the GENERIC_9x2 menu opened in getMenuProvider: 9
	 * columns times 2 rows.
	 */
	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> lines, TooltipFlag flags) {
		lines.add(Component.literal("Stores up to 18 items"));
	}

	
	/**
	 * Builds its own properties: wood map colour and sound, ignitedByLava, and strength 1.5. Both
	 * constructors set the default FACING to SOUTH.
	 */
	public NightStandBlock() {
		super(
				BlockBehaviour.Properties
				.of().mapColor(MapColor.WOOD).ignitedByLava()
				.sound(SoundType.WOOD)
				.strength(1.5F)
		);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}
	
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// The values below apply only when the state is ignitedByLava. Otherwise both
		// flammability and spread are 0.
		if (state.ignitedByLava()) {
			return 20;
		}
		return 0;
	}
	
	/**
	 * Pairs with getFlammability: 5 is the spread speed when the state is ignitedByLava, and 0
	 * otherwise.
	 */
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		if (state.ignitedByLava()) {
			return 5;
		}
		return 0;
	}
	
	/**
	 * Uses the caller's properties. Whether those include ignitedByLava decides the fire values
	 * above.
	 */
	public NightStandBlock(BlockBehaviour.Properties props) {
		super(props);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}
	
	/**
	 * When the new state is the same block, as with a FACING change, nothing runs here. The block
	 * entity and its items then stay in place.
	 */
	@Override
	public void onRemove(BlockState stateIn, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		if (!stateIn.is(newState.getBlock())) {
			BlockEntity blockentity = level.getBlockEntity(pos);
			if (blockentity instanceof NightStandBlockEntity) {
				// Items are dropped and updateNeighbourForOutputSignal runs before super clears the block.
				Containers.dropContents(level, pos, (NightStandBlockEntity)blockentity);
				level.updateNeighbourForOutputSignal(pos, this);
			}

			super.onRemove(stateIn, level, pos, newState, isMoving);
		}
	}
	
	/**
	 * A new provider is returned on each call. The block entity is looked up only when createMenu
	 * runs, and createMenu returns null if the entity at pos is not a NightStandBlockEntity.
	 */
	@Override
	@Nullable
	public MenuProvider getMenuProvider(BlockState stateIn, Level level, BlockPos pos) {
		return new MenuProvider() {
			@Override
			@Nullable
			public AbstractContainerMenu createMenu(int containerId, Inventory playerInv, Player player) {
				BlockEntity tileEntity = level.getBlockEntity(pos);
				if (tileEntity instanceof NightStandBlockEntity) {
					NightStandBlockEntity nightStand = (NightStandBlockEntity)tileEntity;
					// The row count 2 matches the GENERIC_9x2 layout, and ChestMenu requires the
					// container to hold at least 2 × 9 = 18 slots.
					return new ChestMenu(MenuType.GENERIC_9x2, 
						containerId, 
						playerInv, 
						nightStand, 
						2
					);
				}
				return null;
			}
			@Override
			public Component getDisplayName() {
				return Component.literal(containerDisplayLabel);
			}
		};
	}
	
	/**
	 * The block entity is created through the NIGHT_STAND type, for the given position and state.
	 */
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return NightStandBlockEntity.NIGHT_STAND.create(pos, state);
	}

	@Override
	public InteractionResult useWithoutItem(BlockState stateIn, Level level, BlockPos pos, Player player,
			BlockHitResult hit) {
		MenuProvider provider = this.getMenuProvider(stateIn, level, pos);
		if (provider != null) {
			player.openMenu(provider);
		}
		// getMenuProvider here always returns a provider. CONSUME is returned even when no menu results.
		return InteractionResult.CONSUME;
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}
	
	/**
	 * The switch covers all four values FACING allows. The trailing return exists because the
	 * switch has no default branch.
	 */
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
		Direction direction = state.getValue(FACING);
		
		switch(direction) {
		case NORTH:
			return SHAPE_NORTH;
		case SOUTH:
			return SHAPE_SOUTH;
		case WEST:
			return SHAPE_WEST;
		case EAST:
			return SHAPE_EAST;
		}
		
		return SHAPE_NORTH;
	}
	
	/**
	 * Example: a player looking east places a night stand with FACING WEST, and getShape then
	 * returns SHAPE_WEST.
	 */
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		context.getLevel().getFluidState(context.getClickedPos());
		// The stored FACING is the context's getHorizontalDirection passed through getOpposite.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}
}
