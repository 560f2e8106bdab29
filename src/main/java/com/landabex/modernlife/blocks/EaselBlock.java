/*
 * Implements an easel block that holds one canvas stack in slot 0 of its EaselBlockEntity, with
 * the EMPTY state property tracking whether that slot is filled. Clicking an empty easel while
 * holding a canvas moves the held stack into the slot on the server and sets EMPTY to false.
 * Sneaking with an empty main hand on a full easel hands the stack back and sets EMPTY to true.
 * Other clicks on a full easel that reach useWithoutItem open the painting screen on the client,
 * loading saved pixels by the canvas's UniqueId or asking for a size when the canvas is blank.
 * Replacing the block with another drops the slot contents.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.EaselScreen;
import com.landabex.modernlife.blocks.gui.EaselSizeScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.EaselBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EaselBlock extends Block implements EntityBlock {

	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Bounds in pixels are 3.5–14 across, 0–23 high and 3.2–12.8 deep, so the shape rises seven
	 * pixels above its own block cell. Each later shape turns the one before it a quarter turn
	 * clockwise, so EAST is one turn from NORTH, SOUTH two and WEST three.
	 */
	protected static final VoxelShape SHAPE_NORTH = Block.box(3.5, 0, 3.2, 14, 23, 12.8);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	/**
	 * True means no canvas is mounted. useItemOn and useWithoutItem read this flag, not the block
	 * entity, to pick their branch, so it must stay in step with slot 0.
	 */
	public static final BooleanProperty EMPTY = BooleanProperty.create("empty");
	
	public EaselBlock() {
		// Hardness is 2.5 and blast resistance is 0. ignitedByLava here is what makes the checks
		// in getFlammability and getFireSpreadSpeed return non-zero values.
		super(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).ignitedByLava().sound(SoundType.WOOD).strength(2.5f, 0.0f));
		// New easels start facing north with no canvas; getStateForPlacement then replaces the
		// facing.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(EMPTY, true));
	}
	
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Burns only when the block state is ignited by lava; otherwise it never catches or spreads
		// fire.
		if (state.ignitedByLava()) return 20;
		else return 0;
	}
	
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		if (state.ignitedByLava()) return 5;
		else return 0;
	}
	
	@OnlyIn(value=Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(Component.literal("Place a canvas on it to begin painting"));
	}
	
	public boolean canSurvive(BlockState blockState, LevelReader iWorld, BlockPos blockPos) {
		// Needs a non-air block below that is not itself an easel, so easels cannot be stacked on
		// one another.
		return !iWorld.isEmptyBlock(blockPos.below()) && !iWorld.getBlockState(blockPos.below()).is(CustomBlocks.BLOCK_EASEL.get());
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// Only a change to a different block counts as removal. Setting EMPTY through
		// setBlockAndUpdate keeps the same block, so mounting or taking off a canvas does not drop
		// it.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockentity = level.getBlockEntity(pos);
			if (blockentity instanceof Container) {
				// Spills the held canvas into the world before super.onRemove removes the block
				// entity.
				Containers.dropContents(level, pos, (Container) blockentity);
				level.updateNeighbourForOutputSignal(pos, this);
			}
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}
	
	/**
	 * Called when the block is right clicked by a player.
	 */
	@Override
	public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,	BlockHitResult hitResult) {
		
		// Holding a canvas mounts it, but only on an empty easel; on a full one the click is
		// passed on to the item.
		if (player.getMainHandItem().getItem() == CustomBlocks.ITEM_CANVAS.get()) {
			boolean empty = state.getValue(EMPTY);
			if (empty) {
				// Only the server changes the slot and the state; the client returns CONSUME
				// without changing anything.
				if (!level.isClientSide) {
		            BlockEntity tileEntity = level.getBlockEntity(pos);
		        	if (tileEntity instanceof EaselBlockEntity) {
		            	EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
		        		if (level instanceof ServerLevel && easelBlockEntity != null) {
		        			// The whole held stack is copied, count included, and the hand stack
		        			// is then zeroed. Holding three canvases puts a stack of three into
		        			// slot 0 and leaves the hand empty.
		        			easelBlockEntity.setItem(0, player.getMainHandItem().copy());
		        			player.getMainHandItem().setCount(0);
		        			BlockState newState = state.setValue(EMPTY, false);
		        			// EMPTY becomes false once the slot is filled, so a later plain click
		        			// opens the painting screen instead.
		        			level.setBlockAndUpdate(pos, newState);
		                    ((ServerLevel) level).sendBlockUpdated(pos, state, newState, 2);
		        		}
		            }
				}
				return ItemInteractionResult.CONSUME;
			}
			return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Taking the canvas back needs sneaking with nothing in the main hand. Sneaking with an
		// empty hand on an empty easel skips the else branch and ends in PASS.
		if (player.getMainHandItem().getItem() == Items.AIR && player.isSteppingCarefully()) {
			if (!state.getValue(EMPTY)) {
				if (!level.isClientSide) {
					BlockEntity tileEntity = level.getChunkAt(pos).getBlockEntity(pos);
					LOGGER.debug("tileEntity = "+tileEntity);
		            if (tileEntity instanceof EaselBlockEntity) {
		            	EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
		        		if (level instanceof ServerLevel && easelBlockEntity != null) {
		        			// The copy is taken before slot 0 is cleared, so the player gets a
		        			// stack separate from the one the block entity held.
		        			ItemStack canvasItem = easelBlockEntity.getItem(0).copy();
		            		easelBlockEntity.setItem(0, ItemStack.EMPTY);
		            		// EMPTY goes back to true, which lets useItemOn accept a new canvas.
		            		level.setBlockAndUpdate(pos, state.setValue(EMPTY, true));
		            		ItemStack itemStack = canvasItem;
		                    if (itemStack != null) {
		                        // This branch is only reached with an empty main hand, so setting
		                        // it does not overwrite another item.
		                        player.setItemInHand(InteractionHand.MAIN_HAND, itemStack);
		                    }
		        		}
		            }
				}
                return InteractionResult.CONSUME;
			}
		}
		else if (!state.getValue(EMPTY)){
			if (level.isClientSide) {
				// The screen and Minecraft client classes are only touched inside the Runnable
				// handed to DistHelper.runWhenOn for Dist.CLIENT.
				DistHelper.runWhenOn(Dist.CLIENT, () -> { return new Runnable() {
					public void run() {
							// The screen is built up front and then configured from the canvas
							// stack's tag before it is shown.
							EaselScreen screen = new EaselScreen(level, pos);
							BlockEntity tileEntity = level.getBlockEntity(pos);
				        	LOGGER.debug("tileEntity = "+tileEntity);
				            if (tileEntity instanceof EaselBlockEntity) {
				            	EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
				            	ItemStack item = easelBlockEntity.getItem(0);
				            	LOGGER.debug("item = "+item);
				            	if (item.getItem() == CustomBlocks.ITEM_CANVAS.get()) {
								    LOGGER.debug("canvas = "+tileEntity);
								    // A canvas with a UniqueId has been painted before, so its
								    // pixels are fetched from ModernLifeClient by that id. Null or
								    // zero-length data leaves the screen without initial data.
								    if (NbtCompat.hasTag(item) && NbtCompat.getTag(item).contains("UniqueId")) {
								    	long uniqueId = NbtCompat.getTag(item).getLong("UniqueId");
									    byte []imageData = ModernLifeClient.getCanvasData(uniqueId);
									    if (imageData != null && imageData.length > 0) {
											// The size is applied before setInitialData so the
											// image is read at the right size.
											if (NbtCompat.getTag(item).contains("TextureSize")) {
												// The size is only read when a TextureSize key
												// exists, but the values come from the separate
												// TextureWidth and TextureHeight keys.
												screen.setTextureSize(NbtCompat.getTag(item).getInt("TextureWidth"), NbtCompat.getTag(item).getInt("TextureHeight"));
											}
										    screen.setInitialData(imageData);
										    LOGGER.debug("initialData = "+imageData.length);
									    }
								    }
								    else {
								    	// No tag, or a tag without UniqueId, means a blank canvas.
								    	LOGGER.debug("empty canvas size = "+ModernLifeConfig.CLIENT.emptyCanvasEaselSize.get());
								    	// With the resolution screen enabled, the size choice goes
								    	// to EaselSizeScreen and the painting screen built above
								    	// is never shown.
								    	if (ModernLifeConfig.CLIENT.showEaselResolutionScreen.get()) {
								    		Minecraft.getInstance().setScreen(new EaselSizeScreen(level, pos));
								    		return;
								    	}
								    	// Otherwise the configured default size for an empty
								    	// canvas is used.
								    	screen.setTextureSize(ModernLifeConfig.CLIENT.emptyCanvasEaselSize.get());
								    }
								}
				            }
							// Reached on every path except the EaselSizeScreen return. If the
							// block entity or slot item is not the expected type, a screen with no
							// configuration opens.
							screen.setBlockPos(pos);
							Minecraft.getInstance().setScreen(screen);
					}
				}; });
			}
			return InteractionResult.CONSUME;
		}
		// Reached only when EMPTY is true, so clicks on an empty easel do nothing in this method.
		return InteractionResult.PASS;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
		return EaselBlockEntity.EASEL.create(blockPos, blockState);
	}
	
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> stateContainer) {
		// Both properties must be registered here, since the constructor's setValue calls would
		// throw for a property the state definition lacks.
		stateContainer.add(new Property[]{FACING, EMPTY});
    }
	
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		// FACING is horizontal, so the default case is only a fallback to the north shape.
		switch (state.getValue(FACING)) {
			case NORTH:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case WEST:
				return SHAPE_WEST;
			case EAST:
				return SHAPE_EAST;
			default:
				return SHAPE_NORTH;
		}
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Facing is the direction the placing player is looking, so an easel placed while looking
		// east faces east.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
	}
	
}
