/*
 * Defines a trash can block that faces one of four horizontal directions and owns a
 * TrashCanBlockEntity holding its items. Using the block opens a TrashCanContainer menu bound to
 * that block entity. Breaking the can, or replacing it with a different block, spills the stored
 * items first. Placement turns the front toward the player, and rotate and mirror keep FACING
 * consistent under structure transforms. getShape returns a precomputed outline per facing, and
 * ticking is delegated to the block entity's static tick method.
 */
package com.landabex.modernlife.blocks;

import com.landabex.inventory.container.TrashCanContainer;
import com.landabex.modernlife.tileentities.TrashCanBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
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

public class TrashCanBlock extends Block implements EntityBlock {
	

	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
		// Adds one fixed line to the item's tooltip text.
		list.add(Component.literal("Items inserted into the trash slot will be deleted when the trash can is full"));
	}
	
	/**
	 * A single box, 2 to 14 pixels across and full height, so the can is inset by two pixels on
	 * each horizontal side.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
    		Block.box(2, 0, 2, 14, 16, 14)
    ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
    
    /**
     * Each field is derived from the one above it by one clockwise rotation, so each needs the
     * previous field to be initialised first.
     */
    protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
    protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
    protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
    
    // /setblock ~ ~ ~ modernlife:trash_can[facing=north]
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

	
	public TrashCanBlock() {
		// The no-argument form fixes wood colour and sound with strength 1.5; both constructors
		// make south the default facing.
		super(BlockBehaviour.Properties.of()
				.mapColor(MapColor.WOOD)
				.sound(SoundType.WOOD)
				.strength(1.5F));
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}
	
	public TrashCanBlock(Properties props) {
		super(props);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
			BlockEntityType<T> type) {
		// The requested type and TRASH_CAN are both passed to the shared helper; the lambda casts
		// the entity to TrashCanBlockEntity and forwards to its static tick.
		return ModernLifeUtil.createTickerHelper(type, TrashCanBlockEntity.TRASH_CAN, (lvl, blockPos, blockState, entity) -> {
			TrashCanBlockEntity.tick(lvl, blockPos, blockState, (TrashCanBlockEntity) entity);
		});
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// Mirroring is turned into the rotation that maps the current facing to its mirror image,
		// then applied through the rotate method above, so FACING is the only value that changes.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// Runs only when the block is replaced by a different block, so state-only changes such as
		// rotation keep the inventory; the contents are dropped and comparators updated before the
		// parent removes the block entity.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof TrashCanBlockEntity) {
				Containers.dropContents(level, pos, (TrashCanBlockEntity) blockEntity);
				level.updateNeighbourForOutputSignal(pos, this);
			}
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}

	public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos blockPos) {
		return new MenuProvider() {
			@Override
			public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
				// The block entity is looked up when the menu is created, not when the provider is
				// built; any other entity at this position yields no menu (null).
				BlockEntity tileEntity = level.getBlockEntity(blockPos);
				if (tileEntity instanceof TrashCanBlockEntity) {
					TrashCanBlockEntity blockEntity = (TrashCanBlockEntity) tileEntity;
					return new TrashCanContainer(containerId, inventory, blockEntity);
				}
				return null;
			}

			@Override
			public Component getDisplayName() {
				return Component.literal("Trash Can");
			}
		};
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return TrashCanBlockEntity.TRASH_CAN.create(pos, state);
	}

	@Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // getMenuProvider always returns a new provider here, so the menu is requested every time
        // and CONSUME is returned on both client and server.
        MenuProvider menuProvider = getMenuProvider(state, level, pos);
        if (menuProvider != null) {
            player.openMenu(menuProvider);
        }
        return InteractionResult.CONSUME;
    }
	
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Returns the stored outline for the facing, so no shape is computed per call.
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
		context.getLevel().getFluidState(context.getClickedPos());
		// The front faces back toward the placer: a player looking north places a can facing
		// south.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}
	

}
