package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.EaselScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.tileentities.EaselBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * Easel block whose state tracks facing and whether a canvas is mounted; the canvas itself is held
 * in slot 0 of its block entity.
 */
public class EaselBlock extends Block implements EntityBlock {

	/**
	 * Footprint for a north-facing easel; the other three shapes are derived by successive
	 * clockwise rotation, so editing this box updates all four.
	 */
	protected static final VoxelShape SHAPE_NORTH = Block.m_49796_(3.5, 0, 3.2, 14, 23, 12.8);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);

	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	public static final BooleanProperty EMPTY = BooleanProperty.m_61465_("empty");
	
	public EaselBlock() {
		super(BlockBehaviour.Properties.m_60939_(Material.f_76320_).m_60918_(SoundType.f_56736_).m_60913_(2.5f, 0.0f));
		// Default state is north-facing and empty, so a freshly placed easel accepts a canvas
		// before anything else.
		this.m_49959_(((BlockState)(this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH)).m_61124_(EMPTY, Boolean.valueOf(true)));
	}
	
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Burns only when the block's material is flammable; otherwise it never catches or spreads
		// fire.
		if (this.f_60442_.m_76335_()) return 20;
		else return 0;
	}
	
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		if (this.f_60442_.m_76335_()) return 5;
		else return 0;
	}
	
	@OnlyIn(value=Dist.CLIENT)
	public void m_5871_(ItemStack itemStack, @Nullable BlockGetter blockReader, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(new TextComponent("Place a canvas on it to begin painting"));
	}
	
	/**
	 * Needs a non-air block below, and that block must not be another easel, so easels cannot be
	 * stacked.
	 */
	public boolean m_7898_(BlockState blockState, LevelReader iWorld, BlockPos blockPos) {
		return !iWorld.m_46859_(blockPos.m_7495_()) && !iWorld.m_8055_(blockPos.m_7495_()).m_60713_(CustomBlocks.BLOCK_EASEL);
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean p_60519_) {
		// Only runs when the block is really replaced by a different block; a state-only change
		// (such as toggling EMPTY) keeps the block entity and its canvas.
		if (!state.m_60713_(newState.m_60734_())) {
			BlockEntity blockentity = level.m_7702_(pos);
			if (blockentity instanceof Container) {
				// Drops the mounted canvas before the block entity is removed by the super call,
				// so it is not lost.
				Containers.m_19002_(level, pos, (Container) blockentity);
				level.m_46717_(pos, this);
			}
			super.m_6810_(state, level, pos, newState, p_60519_);
		}
	}
	
	/**
	 * Called when the block is right clicked by a player.
	 */
	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,	BlockHitResult hitResult) {
		
		// Holding a canvas mounts it, but only on an empty easel; on a full one this branch falls
		// through to PASS.
		if (player.m_21205_().m_41720_() == CustomBlocks.ITEM_CANVAS) {
			boolean empty = state.m_61143_(EMPTY);
			if (empty) {
				if (!level.f_46443_) {
		            BlockEntity tileEntity = level.m_7702_(pos);
		        	if (tileEntity instanceof EaselBlockEntity) {
		            	EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
		        		if (level instanceof ServerLevel && easelBlockEntity != null) {
		        			// A copy goes into slot 0 before the held stack is zeroed; reversing
		        			// the order would store an empty stack.
		        			easelBlockEntity.m_6836_(0, player.m_21205_().m_41777_());
		        			player.m_21205_().m_41764_(0);
		        			BlockState newState = state.m_61124_(EMPTY, false);
		        			// EMPTY must flip to false here, or the open-screen branch and the
		        			// sneak-removal branch both treat the easel as empty.
		        			level.m_46597_(pos, newState);
		                    ((ServerLevel) level).m_7260_(pos, state, newState, 2);
		        		}
		            }
				}
				// Returned on both sides so the client does not also run the item's own use
				// action.
				return InteractionResult.CONSUME;
			}
		}
		else if (player.m_21205_().m_41720_() == Items.f_41852_ && player.m_20161_()) {
			if (!(boolean)state.m_61143_(EMPTY)) {
				if (!level.f_46443_) {
					BlockEntity tileEntity = level.m_46745_(pos).m_7702_(pos);
					f_49790_.debug("tileEntity = "+tileEntity);
		            if (tileEntity instanceof EaselBlockEntity) {
		            	EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
		        		if (level instanceof ServerLevel && easelBlockEntity != null) {
		        			// Copied before slot 0 is cleared so the player receives the canvas
		        			// rather than the cleared stack.
		        			ItemStack canvasItem = easelBlockEntity.m_8020_(0).m_41777_();
		            		easelBlockEntity.m_6836_(0, ItemStack.f_41583_);
		            		level.m_46597_(pos, state.m_61124_(EMPTY, true));
		            		ItemStack itemStack = canvasItem;
		                    if (itemStack != null) {
		                        // Placed straight into the main hand, which this branch already
		                        // requires to be empty.
		                        player.m_21008_(InteractionHand.MAIN_HAND, itemStack);
		                    }
		        		}
		            }
				}
                return InteractionResult.CONSUME;
			}
		}
		else if (!(boolean)state.m_61143_(EMPTY)){
			if (level.f_46443_) {
				DistExecutor.runWhenOn(Dist.CLIENT, () -> { return new Runnable() {
					public void run() {
							EaselScreen screen = new EaselScreen(level, pos);
							BlockEntity tileEntity = level.m_7702_(pos);
				        	f_49790_.debug("tileEntity = "+tileEntity);
				            if (tileEntity instanceof EaselBlockEntity) {
				            	EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
				            	ItemStack item = easelBlockEntity.m_8020_(0);
				            	f_49790_.debug("item = "+item);
				            	if (item.m_41720_() == CustomBlocks.ITEM_CANVAS) {
								    f_49790_.debug("canvas = "+tileEntity);
								    // A canvas with a UniqueId already has pixels held on the
								    // client; without one it is a blank canvas sized from client
								    // config.
								    if (item.m_41782_() && item.m_41783_().m_128441_("UniqueId")) {
								    	long uniqueId = item.m_41783_().m_128454_("UniqueId");
									    byte []imageData = ModernLifeClient.getCanvasData(uniqueId);
									    // Null or zero-length data leaves the screen with no
									    // initial image and its own default size.
									    if (imageData != null && imageData.length > 0) {
											// TextureSize is applied before setInitialData so the
											// image is read at the right size.
											if (item.m_41783_().m_128441_("TextureSize")) {
												int tex = item.m_41783_().m_128451_("TextureSize");
												screen.setTextureSize(tex);
											}
										    screen.setInitialData(imageData);
										    f_49790_.debug("initialData = "+imageData.length);
									    }
								    }
								    else {
								    	f_49790_.debug("empty canvas size = "+ModernLifeConfig.CLIENT.emptyCanvasEaselSize.get());
								    	screen.setTextureSize(ModernLifeConfig.CLIENT.emptyCanvasEaselSize.get());
								    }
								}
				            }
							screen.setBlockPos(pos);
							Minecraft.m_91087_().m_91152_(screen);
					}
				}; });
			}
			return InteractionResult.CONSUME;
		}
		return InteractionResult.PASS;
	}

	@Override
	public BlockEntity m_142194_(BlockPos blockPos, BlockState blockState) {
		EaselBlockEntity toReturn = EaselBlockEntity.EASEL.m_155264_(blockPos, blockState);
		return toReturn;
	}
	
	/**
	 * Both properties must be registered here or the default-state setup in the constructor fails.
	 */
	protected void m_7926_(final StateDefinition.Builder<Block, BlockState> stateContainer) {
		stateContainer.m_61104_(new Property[]{FACING, EMPTY});
    }
	
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		switch ((Direction)state.m_61143_(FACING)) {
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
	public BlockState m_5573_(BlockPlaceContext context) {
		// Faces the direction the player is looking; EMPTY keeps its default of true.
		return this.m_49966_().m_61124_(FACING, context.m_8125_());
	}
	
}
