/*
 * Builds a gray bed that fills a two-by-two square of four blocks, each marked with a CORNER value
 * next to the vanilla bed properties. Placement checks that the three extra cells can be replaced
 * and makes the clicked cell bottom_left, and setPlacedBy then fills in the other three corners.
 * updateShape turns a cell into air once the neighbour it depends on is no longer the registered
 * deluxe bed, so breaking one cell takes the whole square with it. A right-click on the server
 * moves to a top corner, then starts sleep, wakes a villager, or explodes in dimensions where beds
 * do not work.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class DeluxeBedBlock extends BedBlock {

	/**
	 * Names the four cells of the square: bottom_left is the clicked cell, bottom_right is its
	 * clockwise neighbour, and the top cells lie one step further along FACING from each of them.
	 */
	public static enum CornerType implements StringRepresentable {
		bottom_left,
		bottom_right,
		top_left,
		top_right;
		   
		@Override
		public String getSerializedName() {
		    // The constants are already lower case, so state values serialize as written, for
		    // example top_left.
		    return this.name().toLowerCase() ;
		}
	}
	
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<BedPart> PART = BlockStateProperties.BED_PART;
    public static final BooleanProperty OCCUPIED = BlockStateProperties.OCCUPIED;
	
	/**
	 * All four facings use the same box, the full block inset by 0.01 pixel on each side and 11
	 * pixels tall, so the getShape switch gives the same outline for every direction.
	 */
	protected static final VoxelShape SOUTH_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	protected static final VoxelShape NORTH_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	protected static final VoxelShape WEST_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	protected static final VoxelShape EAST_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	
	/**
	 * This property tells the four cells apart, and it must be registered in
	 * createBlockStateDefinition before the constructor can set its default.
	 */
	public static final EnumProperty<CornerType> CORNER = EnumProperty.create("corner", CornerType.class);
	
	public DeluxeBedBlock(BlockBehaviour.Properties props) {
		super(DyeColor.GRAY, props);
		// The default state describes a lone clicked cell facing north. Placement overwrites
		// FACING and CORNER, and no method in this class sets PART, so every cell keeps FOOT.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(CORNER, CornerType.bottom_left).setValue(PART, BedPart.FOOT).setValue(OCCUPIED, false));
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Only states ignited by lava burn. 20 and 5 apply to such states and 0 stops fire for the
		// rest.
		if (state.ignitedByLava()) {
			return 20;
		}
		return 0;
    }
	
	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		if (state.ignitedByLava()) {
			return 5;
		}
		return 0;
    }
	
	@Override
    public RenderShape getRenderShape(BlockState state) {
        // Each cell is drawn from its block model.
        return RenderShape.MODEL;
    }
	
	@Override
	public VoxelShape getShape(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel) {
		Direction facing = bs.getValue(FACING);
		switch(facing) {
			case NORTH:
				return NORTH_AABB;
			case SOUTH:
				return SOUTH_AABB;
			case EAST:
				return EAST_AABB;
			default:
				return WEST_AABB;
		}
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
			BlockPos pos, BlockPos neighborPos) {
		
		CornerType corner = state.getValue(CORNER);
		// checkDir is just FACING: bottom cells depend on the neighbour in that direction, and top
		// cells depend on the one behind them.
		Direction checkDir = null;
		if (state.getValue(FACING) == Direction.EAST) {
			checkDir = Direction.EAST;
		}
		else if (state.getValue(FACING) == Direction.WEST) {
			checkDir = Direction.WEST;
		}
		else if (state.getValue(FACING) == Direction.NORTH) {
			checkDir = Direction.NORTH;
		}
		else {
			checkDir = Direction.SOUTH;
		}
		// checkDirLateral is FACING turned clockwise (EAST gives SOUTH, NORTH gives EAST), the
		// side where the right-hand column was placed.
		Direction checkDirLateral = null;
		if (state.getValue(FACING) == Direction.EAST) {
			checkDirLateral = Direction.SOUTH;
		}
		else if (state.getValue(FACING) == Direction.WEST) {
			checkDirLateral = Direction.NORTH;
		}
		else if (state.getValue(FACING) == Direction.NORTH) {
			checkDirLateral = Direction.EAST;
		}
		else {
			checkDirLateral = Direction.WEST;
		}
		// Only the neighbour that reported the change is tested, and the first matching branch
		// wins. Left cells need a bed on their clockwise side, right cells on the
		// counter-clockwise side, bottom cells ahead and top cells behind. Example: a north-facing
		// bottom_left at x 0 whose bed at x 1 to the east is gone becomes air, and that air then
		// sets off the same check in the cells next to it.
		if ((corner == CornerType.bottom_left || corner == CornerType.top_left) && pos.relative(checkDirLateral).equals(neighborPos) && !neighborState.is(CustomBlocks.BLOCK_DELUXE_BED.get())) {
			return Blocks.AIR.defaultBlockState();
		}
		else if ((corner == CornerType.bottom_right || corner == CornerType.top_right) && pos.relative(checkDirLateral.getOpposite()).equals(neighborPos) && !neighborState.is(CustomBlocks.BLOCK_DELUXE_BED.get())) {
			return Blocks.AIR.defaultBlockState();
		}
		else if ((corner == CornerType.bottom_left || corner == CornerType.bottom_right) && pos.relative(checkDir).equals(neighborPos) && !neighborState.is(CustomBlocks.BLOCK_DELUXE_BED.get())) {
			return Blocks.AIR.defaultBlockState();
		}
		else if ((corner == CornerType.top_left || corner == CornerType.top_right) && pos.relative(checkDir.getOpposite()).equals(neighborPos) && !neighborState.is(CustomBlocks.BLOCK_DELUXE_BED.get())) {
			return Blocks.AIR.defaultBlockState();
		}
		
		// A change from any other side, such as above or below, leaves the state as it is.
		return state;
	}

	/**
	 * Acts only when the broken cell is bottom_left. If the block directly below is also a
	 * bottom_left cell of this block, it is cleared with flags 35, which include drop suppression,
	 * and level event 2001 plays the break particles and sound for it.
	 */
	protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player) {
		CornerType corner = state.getValue(CORNER);
		if (corner == CornerType.bottom_left) {
			BlockPos blockpos = pos.below();
			BlockState blockstate = level.getBlockState(blockpos);
			if (blockstate.getBlock() == state.getBlock() && blockstate.getValue(CORNER) == CornerType.bottom_left) {
				level.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
				level.levelEvent(player, 2001, blockpos, Block.getId(blockstate));
			}
		}

	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		// Runs only on the server and only for creative players, before BedBlock's own handling in
		// the super call.
		if (!level.isClientSide && player.isCreative()) {
			preventCreativeDropFromBottomPart(level, pos, state, player);
		}

		return super.playerWillDestroy(level, pos, state, player);
	}
	
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) {
	    BlockPos blockpos = context.getClickedPos();
	    // Needs Y below 255 and three replaceable cells: one ahead in the look direction, one
	    // ahead and clockwise, and one clockwise. These are where setPlacedBy puts top_left,
	    // top_right and bottom_right. If any of them is blocked the method returns null, and
	    // placement is cancelled.
	    if (blockpos.getY() < 255 && context.getLevel().getBlockState(blockpos.relative(context.getHorizontalDirection())).canBeReplaced(context) && context.getLevel().getBlockState(blockpos.relative(context.getHorizontalDirection()).relative(context.getHorizontalDirection().getClockWise())).canBeReplaced(context) && context.getLevel().getBlockState(blockpos.relative(context.getHorizontalDirection().getClockWise())).canBeReplaced(context)) {
	        Level level = context.getLevel();
	        boolean powered = level.hasNeighborSignal(blockpos) || level.hasNeighborSignal(blockpos.above());
	        // The clicked cell becomes bottom_left, facing the way the player looks.
	        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection()).setValue(CORNER, CornerType.bottom_left);
	        
	    } else {
	        return null;
	    }
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
	    // Offsets come from placer.getDirection(), and flag 3 sends a neighbour update plus a
	    // client sync. Each cell copies the placed state, so only CORNER differs between the
	    // cells.
	    level.setBlock(pos.relative(placer.getDirection()), state.setValue(CORNER, CornerType.top_left), 3);
	    level.setBlock(pos.relative(placer.getDirection()).relative(placer.getDirection().getClockWise()), state.setValue(CORNER, CornerType.top_right), 3);
	    level.setBlock(pos.relative(placer.getDirection().getClockWise()), state.setValue(CORNER, CornerType.bottom_right), 3);
	}
	
	/**
	 * Always true, so the bed needs nothing underneath it to stay.
	 */
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
	    BlockPos blockpos = pos.below();
	    BlockState blockstate = level.getBlockState(blockpos);
	    return true;
	}
	
	public PushReaction getPistonPushReaction(BlockState state) {
	    // A piston breaks the cell instead of moving it, and updateShape then clears the rest of
	    // the square.
	    return PushReaction.DESTROY;
	}
	
	@OnlyIn(Dist.CLIENT)
	public long getSeed(BlockState state, BlockPos pos) {
	    // A constant seed means any random model variation does not depend on position.
	    return 0L;
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) {
            // The client only consumes the click; all the bed logic runs on the server.
            return InteractionResult.CONSUME;
        } else {
            // A bottom cell steps one block along FACING to its top cell (bottom_left to top_left,
            // bottom_right to top_right), so the rest of the method works on a top cell.
            if (state.getValue(CORNER) != CornerType.top_left && state.getValue(CORNER) != CornerType.top_right) {
               pos = pos.relative(state.getValue(FACING));
               state = level.getBlockState(pos);
               if (!state.is(this)) {
                  return InteractionResult.CONSUME;
               }
            }

            // When the chosen top cell is occupied, the method switches to the other top cell:
            // top_left steps clockwise and top_right counter-clockwise. Example: clicking
            // bottom_right of a north-facing bed moves north to top_right, then west to top_left
            // if top_right is occupied.
            if (state.getValue(OCCUPIED)) {
            	if (state.getValue(CORNER) == CornerType.top_left) {
            		pos = pos.relative(state.getValue(FACING).getClockWise());
                    state = level.getBlockState(pos);
                    if (!state.is(this)) {
                        return InteractionResult.CONSUME;
                    }
                }
            	else if (state.getValue(CORNER) == CornerType.top_right) {
            		pos = pos.relative(state.getValue(FACING).getCounterClockWise());
                    state = level.getBlockState(pos);
                    if (!state.is(this)) {
                        return InteractionResult.CONSUME;
                    }
                }
            }
            
            // Where beds do not work, the cell and the one behind it (opposite FACING) are removed
            // first, then a fire-starting explosion of power 5 goes off at the cell's centre.
            if (!canSetSpawn(level)) {
               level.removeBlock(pos, false);
               BlockPos otherPos = pos.relative(state.getValue(FACING).getOpposite());
               if (level.getBlockState(otherPos).is(this)) {
            	   level.removeBlock(otherPos, false);
               }

               level.explode((Entity)null, level.damageSources().badRespawnPointExplosion(Vec3.atCenterOf(pos)), (ExplosionDamageCalculator)null, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, 5.0F, true, Level.ExplosionInteraction.BLOCK);
               return InteractionResult.SUCCESS;
            } else if (state.getValue(OCCUPIED)) {
               // The resolved cell is still occupied: a sleeping villager there is woken,
               // otherwise the player is told the bed is taken.
               if (!this.kickVillagerOutOfBed(level, pos)) {
                  player.displayClientMessage(Component.translatable("block.minecraft.bed.occupied"), true);
               }
               return InteractionResult.SUCCESS;
            } else {
               // ifLeft handles only the failure side of the result and shows the problem's
               // message above the hotbar.
               player.startSleepInBed(pos).ifLeft((problem) -> {
                  if (problem != null) {
                     player.displayClientMessage(problem.getMessage(), true);
                  }

               });
               return InteractionResult.SUCCESS;
            }
         }
      }
	
	public boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs never treat the bed as passable when they work out paths.
        return false;
     }
	
	public static boolean canSetSpawn(Level level) {
        // A false result here sets off the explosion branch in useWithoutItem.
        return level.dimensionType().bedWorks();
     }
	
	private boolean kickVillagerOutOfBed(Level level, BlockPos pos) {
	      // Searches only the one-block box at pos for sleeping villagers and wakes the first one
	      // found. It returns false when there is none, so the caller can show the occupied
	      // message.
	      List<Villager> villagers = level.getEntitiesOfClass(Villager.class, new AABB(pos), LivingEntity::isSleeping);
	      if (villagers.isEmpty()) {
	         return false;
	      } else {
	         villagers.get(0).stopSleeping();
	         return true;
	      }
	   }
	
	@Override
	 public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
	      // Halves the fall distance before vanilla works out fall damage, so a 10-block fall
	      // counts as 5.
	      super.fallOn(level, state, pos, entity, fallDistance * 0.5F);
	   }

	@Override
    public void updateEntityAfterFallOn(BlockGetter level, Entity entity) {
        // Entities that suppress bounce get the default landing, and all others bounce.
        if (entity.isSuppressingBounce()) {
            super.updateEntityAfterFallOn(level, entity);
         } else {
            this.bounceUp(entity);
         }
    }
	
	private void bounceUp(Entity entity) {
	      Vec3 vec3 = entity.getDeltaMovement();
	      // Only downward motion is reflected, scaled by 0.66 and then by 1.0 for living entities
	      // or 0.8 for others. A mob falling at -1.0 leaves at 0.66, and an item leaves at 0.528.
	      if (vec3.y < 0.0D) {
	         double bounceFactor = entity instanceof LivingEntity ? 1.0D : 0.8D;
	         entity.setDeltaMovement(vec3.x, -vec3.y * 0.66F * bounceFactor, vec3.z);
	      }
	   }
	
	@Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // CORNER joins the vanilla bed properties. If any of them were left out, the constructor's
        // setValue calls would throw.
        builder.add(new Property[]{CORNER, FACING, PART, OCCUPIED});
    }
	
}
