/*
 * Implements a printer block with a facing-dependent outline of two boxes and a block entity that
 * also serves as its container. A right click acts on the held item. A camera whose ImageList
 * holds entries, or a canvas, opens the client-side PrinterScreen. A camera with an empty
 * ImageList, any other item or an empty hand opens a 9×3 chest menu over the block entity through
 * getMenuProvider. Replacing it with a different block spills the stored items and refreshes
 * comparator output.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.PrinterScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.PrinterBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;

public class PrinterBlock extends StandardHorizontalBlock implements EntityBlock {

	/**
	 * South outline is the union of a 14×8×13 body and a 6×1×3 strip along the z = 13 to 16 edge;
	 * reduce always has two shapes, so get() finds a value.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(1, 0, 0, 15, 8, 13),
			Block.box(5, 0, 13, 11, 1, 16)
	).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();
	/**
	 * Each later shape is produced by applying RotateVoxelShapeClockwise to the one before it. The
	 * chain order south, west, north, east is what ties each constant to its facing.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);

	public PrinterBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState,
			boolean isMoving) {
		// Runs only when the block itself changes. A plain state change, such as a new facing,
		// skips everything and keeps the block entity and its items.
		if (!state.is(newState.getBlock())) {
			BlockEntity tileEntity = level.getBlockEntity(pos);
            if (tileEntity instanceof PrinterBlockEntity) {
                Containers.dropContents(level, pos, (PrinterBlockEntity)tileEntity);
                // Refreshes comparator-style output for neighbours, since the stored contents are
                // gone.
                level.updateNeighbourForOutputSignal(pos, this);
            }

            super.onRemove(state, level, pos, newState, isMoving);
		}
	}
	
	@Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return PrinterBlockEntity.PRINTER.create(pos, state);
    }
	
	
	/**
	 * Builds a new anonymous provider on each call. The block entity is looked up only when the
	 * menu is created, not when the provider is made.
	 */
	public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		return new MenuProvider() {

			@Override
			public AbstractContainerMenu createMenu(int containerId, Inventory inventory,
					Player player) {
				BlockEntity tileEntity = level.getBlockEntity(pos);
				if (tileEntity instanceof PrinterBlockEntity) {
					// internal constructor is (type, containerId, inventory, inventory, rows)
					
					PrinterBlockEntity be = (PrinterBlockEntity) tileEntity;
					// ChestMenu with three rows expects the container to provide at least 3 × 9 =
					// 27 slots.
					return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, be, 3);
				}
				
				// Without a printer block entity at the position no menu is made.
				return null;
			}

			@Override
			public Component getDisplayName() {
				return Component.literal("Printer");
			}
		};
	}


	@Override
	public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player,
			BlockHitResult rayTrace) {
		ItemStack itemStack = player.getMainHandItem();
		if (itemStack.getItem() == CustomBlocks.ITEM_CAMERA.get() || itemStack.getItem() == CustomBlocks.ITEM_CANVAS.get()) {
			// A camera with no tag or no ImageList key matches neither inner branch, so the click
			// does nothing apart from being consumed.
			if (itemStack.getItem() == CustomBlocks.ITEM_CAMERA.get() && NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("ImageList")) {
				int photoCount = 0;
				Tag imageListTag = NbtCompat.getTag(itemStack).get("ImageList");
				ListTag imageList = null;
				// If ImageList is present but not a list, photoCount stays 0 and the camera is
				// handled as if it had no photos.
				if (imageListTag instanceof ListTag) {
					imageList = (ListTag) imageListTag;
					photoCount = imageList.size();
				}
				if (photoCount > 0) {
					// The printing screen opens only on the client; the server side does nothing
					// for this click.
					if (world.isClientSide) {
						DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
							@Override
							public void run() {
								Minecraft.getInstance().setScreen(new PrinterScreen(pos));
							}
						});
					} 
				} else {
					// A camera with no photos opens the inventory. Unlike the empty-hand branch below,
					// this call is not limited to the server side.
					MenuProvider menu = this.getMenuProvider(state, world, pos);
					if (menu != null) {
						player.openMenu(menu);
					}
				}
			} else if (itemStack.getItem() == CustomBlocks.ITEM_CANVAS.get()) {
				if (world.isClientSide) {
					DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
						@Override
						public void run() {
							Minecraft.getInstance().setScreen(new PrinterScreen(pos));
						}
					});
				} 
			}
		} else if (!world.isClientSide) {
			MenuProvider menu = this.getMenuProvider(state, world, pos);
			if (menu != null) {
				player.openMenu(menu);
			}
		}
		// Every branch, including those that do nothing, consumes the click.
		return InteractionResult.CONSUME;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
			CollisionContext context) {
		Direction direction = state.getValue(FACING);
		switch(direction) {
			case NORTH:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case EAST:
				return SHAPE_EAST;
			case WEST:
				return SHAPE_WEST;
		}
		// Any direction outside the four cases falls back to the north shape.
		return SHAPE_NORTH;
	}


}
