/*
 * A thin grate panel, fixed to a floor, wall or ceiling, that lets items and experience orbs fall
 * through and can hold water or lava. Three state properties store the fluid: WATERLOGGED marks a
 * held source, LEVEL holds a flowing amount, and FLUIDTYPE says which fluid. getFluidState turns
 * these back into a fluid state for the game. getStateForPlacement and placeLiquid write these
 * properties from incoming fluid. updateShape and onPlace schedule delayed work that calls
 * FlowingFluid's getNewLiquid and spread by reflection, to lower the level or push the fluid
 * onward. Each delay is a fluid tick delay converted to milliseconds, waited out on a scheduler
 * thread and then run on the server thread.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.util.ModernLifeUtil;
import com.mojang.serialization.MapCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.LavaFluid;
import net.minecraft.world.level.material.WaterFluid;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class GrateBlock extends AbstractPanelBlock implements SimpleWaterloggedBlock {

	@Override
	protected MapCodec<GrateBlock> codec() {
		// The codec rebuilds the block through the constructor that takes only block properties.
		return simpleCodec(GrateBlock::new);
	}

	/**
	 * While true, canPlaceLiquid accepts every fluid. The delayed task in updateShape sets it back
	 * to true whether or not that task succeeds. One block instance serves every grate of this
	 * type, so all of them share this flag.
	 */
	private boolean allowAllLiquids = true;
	
	public static enum FluidType implements StringRepresentable {
		water,
		lava;

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase();
		}
	}

	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	/**
	 * LEVEL uses the same 0 to 8 range as a fluid amount, so a source amount of 8 fits. A value of
	 * 0 means no flowing fluid, but a waterlogged grate still reports its source.
	 */
	public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 8);
	public static final EnumProperty<FluidType> FLUIDTYPE = EnumProperty.<FluidType>create("fluidtype", FluidType.class);

	/**
	 * Converts game ticks to milliseconds at 20 ticks per second. For example, a fluid tick delay
	 * of 5 becomes a wait of 250 ms.
	 */
	private static final int MS_PER_TICK = 50;
	/**
	 * Scales the delay in updateShape; at 1.0 the grate waits exactly one fluid tick delay.
	 */
	private static final float GRATE_SLOWDOWN_FACTOR = 1.0f;
	private static final HashSet<BlockPos> respawning = new HashSet<BlockPos>();
	private static final HashMap<BlockPos, Integer> waterLevel = new HashMap<BlockPos, Integer>();
	/**
	 * One scheduler thread per block instance. Scheduled tasks wait on it and then hand their
	 * work to the server thread.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/** After the delay, hands the task to the level's server; a level without one drops it. */
	private void scheduleOnServer(LevelAccessor world, Runnable task, long delay, TimeUnit unit) {
		scheduler.schedule(() -> {
			if (world.getServer() != null) {
				world.getServer().execute(task);
			}
		}, delay, unit);
	}

	/**
	 * Boxes are in sixteenths of a block. The floor shape is the bottom 1/16 slab, and the north
	 * wall is the 1/16 slice at z 15 to 16. Reducing a one-box stream just returns that box.
	 */
	protected static final VoxelShape SHAPE_FLOOR_NORTH = Stream
			.of(Block.box(0, 0, 0, 16, 1, 16)).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();
	protected static final VoxelShape SHAPE_WALL_NORTH = Stream
			.of(Block.box(0, 0, 15, 16, 16, 16)).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();
	/**
	 * The east, south and west wall shapes are each the previous shape turned a quarter turn
	 * clockwise.
	 */
	protected static final VoxelShape SHAPE_WALL_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_NORTH);
	protected static final VoxelShape SHAPE_WALL_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_EAST);
	protected static final VoxelShape SHAPE_WALL_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_SOUTH);
	protected static final VoxelShape SHAPE_CEILING_NORTH = Stream
			.of(Block.box(0, 15, 0, 16, 16, 16)).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();
	

	
	@Override
	public ItemStack pickupBlock(Player player, LevelAccessor level, BlockPos pos, BlockState state) {
		// The waterlogged pickup clears WATERLOGGED and returns a water bucket. A non-empty result
		// is swapped for a lava bucket when the held fluid is lava.
		ItemStack fluid = SimpleWaterloggedBlock.super.pickupBlock(player, level, pos, state);
		if (!fluid.isEmpty() && state.getValue(FLUIDTYPE) == FluidType.lava) {
			fluid = new ItemStack(Items.LAVA_BUCKET);
		}
		// The state is read again because the pickup above may have changed it. Once the source is
		// gone, LEVEL is reset to 0, so getFluidState stops reporting a leftover flowing amount.
		// Flag 3 both notifies neighbours and sends the change to clients.
		BlockState newState = level.getBlockState(pos);
		if (!newState.getValue(WATERLOGGED)) {
			ModernLifeCommon.LOGGER.debug("Set level to 0");			
            level.setBlock(pos, newState.setValue(LEVEL, 0), 3);
		}
		return fluid;
	}

	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(Component.literal("Allows water and items to flow through freely"));
	}
	
	@Override
	public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
		// Only water and lava are accepted. Any other fluid returns false and is not placed.
		if (!(fluidState.getType() instanceof WaterFluid) && !(fluidState.getType() instanceof LavaFluid)) {
			return false;
		}
		// The state is written only on the server. On a client the method still returns true
		// without changing anything.
		if (level instanceof ServerLevel) {
			ServerLevel world = (ServerLevel)level;
            FluidType f = FluidType.water;
            if (fluidState.getType() instanceof WaterFluid) {
            	f = FluidType.water;
            } else if (fluidState.getType() instanceof LavaFluid) {
            	f = FluidType.lava;
            }
            // A source gives an amount of 8 and a flowing fluid a smaller amount, so the value
            // always fits LEVEL. A source also sets WATERLOGGED. Flowing fluid changes only LEVEL
            // and FLUIDTYPE, so an existing WATERLOGGED value stays as it is.
            int newLevel = fluidState.getAmount();
			ModernLifeCommon.LOGGER.debug("placeLiquid update: " + fluidState);
			if (fluidState.isSource()) {
				world.setBlock(pos, state.setValue(WATERLOGGED, true).setValue(FLUIDTYPE, f).setValue(LEVEL, newLevel), 3);
			} else {
				world.setBlock(pos, state.setValue(LEVEL, newLevel).setValue(FLUIDTYPE, f), 3);
			}
		}
		return true;
	}

	@Override
	public boolean canPlaceLiquid(Player player, BlockGetter blockGetter, BlockPos pos, BlockState state, Fluid fluid) {
		// Acceptance here is wider than in placeLiquid, which then refuses anything other than
		// water or lava.
		if (this.allowAllLiquids) {
			return true;
		}
		return SimpleWaterloggedBlock.super.canPlaceLiquid(player, blockGetter, pos, state, fluid);
	}
	
	
	@Override
	public BlockState updateShape(BlockState grate, Direction dir, BlockState updater, LevelAccessor world, BlockPos gratePos, BlockPos updaterPos) {
		ModernLifeCommon.LOGGER.debug("world = " + world);
			ModernLifeCommon.LOGGER.debug("updateShape, bs1: " + grate + " with pos = " + gratePos);
			ModernLifeCommon.LOGGER.debug("updateShape, bs2: " + updater + " with pos = " + updaterPos);
			
			ModernLifeCommon.LOGGER.debug("direction = " + dir);
			// The delayed task keeps its own copy of the position instead of the one passed in.
			final BlockPos originalGratePos = gratePos.mutable();
			final GrateBlock grateBlock = this;
			scheduleOnServer(world, new Runnable() {
			    public void run() {
			    	Method newLiquidMethod = null;
						try {
							// The current level comes from the grate state captured when the task
							// was scheduled, not from the world when it runs.
							int currentLevel = grate.getValue(LEVEL);
							try {
								// The method is looked up under either signature. If neither exists,
								// the exception is logged and the level is left alone.
								newLiquidMethod = FlowingFluid.class.getDeclaredMethod("getNewLiquid", Level.class, BlockPos.class, BlockState.class);
							} catch (NoSuchMethodException e) {
							}
							if (newLiquidMethod == null) {
								newLiquidMethod = FlowingFluid.class.getDeclaredMethod("getNewLiquid", LevelReader.class, BlockPos.class, BlockState.class);
							}
							newLiquidMethod.setAccessible(true);
							// The flowing form of the held fluid works out what fluid the grate
							// position should now have, judging from its neighbours.
							FluidState newFluid = (FluidState) newLiquidMethod.invoke(grate.getValue(FLUIDTYPE) == FluidType.lava ? Fluids.FLOWING_LAVA : Fluids.FLOWING_WATER, world, originalGratePos, grate);
							int newLevel = newFluid.getAmount();
							// Levels only ever fall here, while rises come through placeLiquid.
							// For example, a captured level of 6 with a new amount of 4 writes
							// LEVEL 4, and a new amount of 7 writes nothing.
							if (newLevel < currentLevel) {
								BlockState newGrateState = world.getBlockState(originalGratePos);
								// The block is checked again at run time, since the world may have
								// changed during the delay. A grate that now holds a source is
								// never lowered.
								if (newGrateState.is(CustomBlocks.BLOCK_METAL_GRATE.get()) && !newGrateState.getValue(GrateBlock.WATERLOGGED)) {
										world.setBlock(originalGratePos,grate.setValue(LEVEL, newLevel), 3);
								}
								ModernLifeCommon.LOGGER.debug("Set to new state: " + grate.setValue(LEVEL, newLevel));
							}
						} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
							ModernLifeCommon.LOGGER.error("getNewLiquid error", e);
							return;
						}
						finally {
							grateBlock.allowAllLiquids = true;
						}
			    }
			},(int) (MS_PER_TICK * updater.getFluidState().getType().getTickDelay(world) * GRATE_SLOWDOWN_FACTOR), TimeUnit.MILLISECONDS);
		return grate;
	}
	
	/**
	 * Items and experience orbs get an empty shape, so they drop through the grate. An empty
	 * collision context gets no shape either. Every other entity collides with the parent's shape.
	 */
	public VoxelShape getCollisionShape(BlockState state, BlockGetter blockReader, BlockPos blockPos, CollisionContext ctx) {
		Entity collisionEntity = null;
		if(ctx instanceof EntityCollisionContext) {
			collisionEntity = ((EntityCollisionContext)ctx).getEntity() != null ? ((EntityCollisionContext)ctx).getEntity() : null;
		}
		if (ctx == CollisionContext.empty() || (collisionEntity != null && (collisionEntity instanceof ItemEntity || collisionEntity instanceof ExperienceOrb))) {
			return Shapes.empty();
		} else {
			return super.getCollisionShape(state, blockReader, blockPos, ctx);
		}
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		FluidType f = FluidType.water;
		Level world = context.getLevel();
		BlockPos pos = context.getClickedPos();
		BlockState oldState = world.getBlockState(pos);
		if (oldState.getFluidState().getType() instanceof WaterFluid) {
        	f = FluidType.water;
        } else if (oldState.getFluidState().getType() instanceof LavaFluid) {
        	f = FluidType.lava;
        }
        boolean waterlogged = false;
        if (!oldState.getFluidState().isEmpty() && oldState.getFluidState().isSource()) {
        	waterlogged = true;
        }
        return super.getStateForPlacement(context).setValue(LEVEL, oldState.getFluidState().getAmount()).setValue(FLUIDTYPE, f).setValue(WATERLOGGED, waterlogged);
	}

	@Deprecated
    public void onPlace(BlockState newState, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
    	ModernLifeCommon.LOGGER.debug("onPlace newState = " + newState + ", bool=" + isMoving);
    	if (oldState.getBlock() instanceof LiquidBlock && !oldState.getFluidState().isEmpty()) {
    	}
    	int level = newState.getValue(LEVEL);
		if (level >= 0) {
			final GrateBlock thisBlock = this;
			scheduleOnServer(world, new Runnable() {
				public void run() {
					FlowingFluid fluid = Fluids.WATER;
					if (newState.getValue(FLUIDTYPE) == FluidType.water) {
						fluid = Fluids.WATER;
					} else if (newState.getValue(FLUIDTYPE) == FluidType.lava) {
						fluid = Fluids.LAVA;
					}
					
					int level = newState.getValue(LEVEL);
					Method m = null;
					try {
						try {
							m = FlowingFluid.class.getDeclaredMethod("spread", Level.class, BlockPos.class, FluidState.class);
						} catch (NoSuchMethodException e) {
						}
						if (m == null) {
							m = FlowingFluid.class.getDeclaredMethod("spread", LevelAccessor.class, BlockPos.class, FluidState.class);
						}
						m.setAccessible(true);
						FluidState fs = Fluids.EMPTY.defaultFluidState();
						// Spread runs only when LEVEL is above zero. A grate with no fluid skips
						// straight to the neighbour update.
						if (level > 0 && fluid instanceof FlowingFluid) {
							fs = fluid.getFlowing(level, false);
							m.invoke(fluid, world, pos, fs);
						} 
						
					} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
						ModernLifeCommon.LOGGER.error("Fluid error", e);
					}
					// Neighbours are notified even when the reflective call failed, because the
					// catch above only logs the error.
					world.updateNeighborsAt(pos, newState.getBlock());
				}
			}, MS_PER_TICK * getFluidState(newState).getType().getTickDelay(world), TimeUnit.MILLISECONDS);
		} else {
			world.updateNeighborsAt(pos, newState.getBlock());
		}
	}

	@Deprecated
	@Override
	public FluidState getFluidState(BlockState state) {
		if (state.getValue(WATERLOGGED) && state.getValue(FLUIDTYPE) == FluidType.water) {
			return Fluids.WATER.getSource(false);
		} else if (state.getValue(WATERLOGGED) && state.getValue(FLUIDTYPE) == FluidType.lava) {
			return Fluids.LAVA.getSource(false);
		} else if (state.getValue(LEVEL) > 0 && state.getValue(FLUIDTYPE) == FluidType.water) {
			return Fluids.WATER.getFlowing(state.getValue(LEVEL), false);
		} else if (state.getValue(LEVEL) > 0 && state.getValue(FLUIDTYPE) == FluidType.lava) {
			return Fluids.LAVA.getFlowing(state.getValue(LEVEL), false);
		} else {
			return Fluids.EMPTY.defaultFluidState();
		}
	}

	@Override
    public void onRemove(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// Removal only logs the replacement state.
		ModernLifeCommon.LOGGER.debug("Being changed to : " + newState);
		if (newState.is(Blocks.WATER) || newState.is(Blocks.AIR)) {
			ModernLifeCommon.LOGGER.debug("Respawn: " + oldState);
		}
		if (newState.is(Blocks.LAVA)) {
		}
	}
	
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// FACING and FACE are the panel orientation properties from the parent class. They sit
		// here beside the three fluid properties.
		builder.<Direction>add(FACING, FACE, WATERLOGGED, LEVEL, FLUIDTYPE);
	}


	public GrateBlock(BlockBehaviour.Properties props) {
		super(props);
		// A new grate lies on the floor facing north, with no fluid.
		this.registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
				.setValue(FACE, AttachFace.FLOOR)
				.setValue(WATERLOGGED, false)
				.setValue(LEVEL, 0)
				);
	}
	
    public VoxelShape getShape(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel) {
    	// A floor grate uses one shape whatever its facing, and a wall grate picks the rotated
    	// wall shape for its facing.
    	switch(bs.getValue(FACE)) {
		  case FLOOR:
			  return SHAPE_FLOOR_NORTH;
		  case WALL:
			  switch(bs.getValue(FACING)) {
			  case NORTH:
				  return SHAPE_WALL_NORTH;
			  case EAST:
				  return SHAPE_WALL_EAST;
			  case WEST:
				  return SHAPE_WALL_WEST;
			  case SOUTH:
				  return SHAPE_WALL_SOUTH;
			  }
			  // other facings fall through to the ceiling shape
		  case CEILING:
			  return SHAPE_CEILING_NORTH;
    	}
		return SHAPE_FLOOR_NORTH;
    }
}
