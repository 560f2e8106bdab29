/*
 * Builds a two-block-tall post from a LOWER and an UPPER half, told apart only by HALF. Placement
 * returns the LOWER state once the space above is replaceable, and setPlacedBy then writes the
 * UPPER state into that space. From then on updateShape and canSurvive tie the halves together:
 * each half turns to air when its partner is gone, and the LOWER half also needs a sturdy floor.
 * In creative mode, breaking the UPPER half clears the LOWER half directly. Pistons destroy the
 * post rather than moving it.
 */
package com.landabex.modernlife.blocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class LanternPostBlock extends Block {
	
	/**
	 * HALF is the only state property, so every state of this block is exactly one of the two
	 * halves.
	 */
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	/**
	 * Block.box works in sixteenths of a block, so this is an 8 by 8 column from 4 to 12 on X and
	 * Z, centred and full height.
	 */
	protected static final VoxelShape SHAPE_NORTH = Block.box(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);
	/**
	 * A 2 by 2 column, also centred and full height.
	 */
	protected static final VoxelShape SUPPORT_CENTER_SHAPE = Block.box(7.0D, 0.0D, 7.0D, 9.0D, 16.0D, 9.0D);
	
	public LanternPostBlock(Properties properties) {
		super(properties);
		// Fresh states start as LOWER; UPPER is written only by setPlacedBy.
		this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
	}
    
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Only the UPPER half, and only for the context CollisionContext.empty() returns, gets
        // the thin centre shape; every other case uses the wider one.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER && context == CollisionContext.empty()) {
           return SUPPORT_CENTER_SHAPE;
        } else {
           return SHAPE_NORTH;
        }
    }

    @Override
    public BlockState updateShape(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos) {
        DoubleBlockHalf half = stateIn.getValue(HALF);
        // The test picks the vertical neighbour that should hold the partner. For LOWER facing UP
        // it is true == true, and for UPPER facing DOWN it is false == false. For UPPER facing UP
        // it is false == true, which falls to the else branch.
        if (facing.getAxis() == Direction.Axis.Y && half == DoubleBlockHalf.LOWER == (facing == Direction.UP)) {
           // A half survives only while its partner is this block with the opposite HALF;
           // otherwise it becomes the Blocks.AIR default state.
           return facingState.is(this) && facingState.getValue(HALF) != half ? stateIn : Blocks.AIR.defaultBlockState();
        } else {
           // A LOWER half is also replaced when the block below changes and canSurvive no longer
           // holds.
           return half == DoubleBlockHalf.LOWER && facing == Direction.DOWN && !stateIn.canSurvive(worldIn, currentPos) ? Blocks.AIR.defaultBlockState() : super.updateShape(stateIn, facing, facingState, worldIn, currentPos, facingPos);
        }
    }
    
    /**
     * Given the UPPER half, it removes a LOWER half of the same block directly below with flags 35
     * and raises level event 2001 with that lower state's id. A LOWER half passed in is ignored.
     */
    protected static void preventCreativeDropFromBottomPart(Level pLevel, BlockPos pPos, BlockState pState, Player pPlayer) {
        DoubleBlockHalf doubleblockhalf = pState.getValue(HALF);
        if (doubleblockhalf == DoubleBlockHalf.UPPER) {
           BlockPos blockpos = pPos.below();
           BlockState blockstate = pLevel.getBlockState(blockpos);
           if (blockstate.getBlock() == pState.getBlock() && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER) {
              pLevel.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
              pLevel.levelEvent(pPlayer, 2001, blockpos, Block.getId(blockstate));
           }
        }
     }
    
    @Override
    public BlockState playerWillDestroy(Level pLevel, BlockPos pPos, BlockState pState, Player pPlayer) {
        // This runs only on the server and for creative players; otherwise the lower half goes
        // through updateShape once the upper becomes air.
        if (!pLevel.isClientSide && pPlayer.isCreative()) {
           preventCreativeDropFromBottomPart(pLevel, pPos, pState, pPlayer);
        }

        return super.playerWillDestroy(pLevel, pPos, pState, pPlayer);
     }
    
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos blockpos = context.getClickedPos();
        // Returns null, so nothing is placed, when the clicked Y is 255 or more or the block above
        // cannot be replaced. Clicking at Y 254 is accepted, with the UPPER half then going to
        // 255.
        if (blockpos.getY() < 255 && context.getLevel().getBlockState(blockpos.above()).canBeReplaced(context)) {
           Level world = context.getLevel();
           boolean hasSignal = world.hasNeighborSignal(blockpos) || world.hasNeighborSignal(blockpos.above());
           return this.defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER);
        } else {
           return null;
        }
    }
    
  /**
   * Writes the UPPER half at pos.above() with flag 3, relying on getStateForPlacement having
   * checked that this space can be replaced.
   */
  public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
     world.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
  }
  
  public boolean canSurvive(BlockState pState, LevelReader pLevel, BlockPos pPos) {
     BlockPos blockpos = pPos.below();
     BlockState blockstate = pLevel.getBlockState(blockpos);
     // LOWER needs the block below to pass isFaceSturdy on its UP face; UPPER needs this block
     // directly below it.
     return pState.getValue(HALF) == DoubleBlockHalf.LOWER ? blockstate.isFaceSturdy(pLevel, blockpos, Direction.UP) : blockstate.is(this);
  }
  
  /**
   * DESTROY means a piston breaks this half instead of pushing it, so a piston never carries one
   * half away from the other.
   */
  public PushReaction getPistonPushReaction(BlockState state) {
     return PushReaction.DESTROY;
  }
  
  @OnlyIn(Dist.CLIENT)
  public long getSeed(BlockState state, BlockPos pos) {
     // The UPPER half shifts down by 1, so both halves pass the same coordinates to Mth.getSeed.
     return Mth.getSeed(pos.getX(), pos.below(state.getValue(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).getY(), pos.getZ());
  }
  
  /**
   * HALF must be registered here before the constructor's setValue(HALF) can be used on the
   * default state.
   */
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
     builder.add(HALF);
  }

}
