/*
 * Implements a two-block-tall storage block whose upper half owns the block entity that holds the
 * items and opens as a four-row chest menu. Placement first yields the lower half from
 * getStateForPlacement, then setPlacedBy writes the matching upper half above it. updateShape
 * keeps the pair linked: each half copies facing from its partner and turns to air when the
 * partner is gone. canSurvive ties the lower half to a sturdy floor and the upper half to this
 * block below. Removal drops the block entity's contents, and creative breaking of the upper half
 * clears the lower half directly.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.RefrigeratorBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class RefrigeratorBlock extends Block implements EntityBlock
{
  /**
   * Horizontal direction the front faces; set from the placer's horizontal direction and copied
   * between the halves by updateShape.
   */
  public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
  
  /**
   * Marks which of the two stacked blocks a state belongs to; the default is LOWER, and only UPPER
   * gets a block entity.
   */
  public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    
  /**
   * Each box insets the sides by 0.01 of a pixel on the 16-pixel grid, stopping just short of full
   * width while keeping full height; all four boxes have equal bounds.
   */
  protected static final VoxelShape SOUTH_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  protected static final VoxelShape NORTH_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  protected static final VoxelShape WEST_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  protected static final VoxelShape EAST_AABB = Block.box(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  
  public RefrigeratorBlock(BlockBehaviour.Properties properties)
  {    
    super(properties);
    this.registerDefaultState(this.stateDefinition.any()
        .setValue(FACING, Direction.NORTH)
        .setValue(HALF, DoubleBlockHalf.LOWER)
    );
  }
  
  /**
   * Picks a box by facing; since the four boxes share bounds, the result is the same for every
   * direction.
   */
  public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context)
  {
    Direction facing = state.getValue(FACING);
    switch (facing)
    {
      case NORTH:
        return SOUTH_AABB;
      case SOUTH:
        return WEST_AABB;
      case WEST:
        return NORTH_AABB;
      default:
        return EAST_AABB;
    }
  }
  
  @Override
  public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston)
  {
    // Runs only when the position changes to a different block, so state-only changes such as a
    // facing update keep the contents in place.
    if (!state.is(newState.getBlock()))
    {        
      // Only the upper half has a block entity, so removing the lower half drops nothing here; the
      // items come out when the upper half is removed.
      BlockEntity blockentity = level.getBlockEntity(pos);
      if (blockentity instanceof RefrigeratorBlockEntity)
      {
        Containers.dropContents(level, pos, (RefrigeratorBlockEntity)blockentity);
        // Tells neighbours that read container output, such as comparators, that the signal at
        // this position changed.
        level.updateNeighbourForOutputSignal(pos, this);
      }
      super.onRemove(state, level, pos, newState, movedByPiston);
    }
  }
  
  @Override
  public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos)
  {
    // The block entity is looked up when the menu is built, not when the provider is made, so a
    // provider is returned even where no refrigerator entity exists.
    return new MenuProvider() {
      @Override
      public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player)
      {
        BlockEntity tileEntity = level.getBlockEntity(pos);
        if (tileEntity instanceof RefrigeratorBlockEntity)
        {
          // Generic chest menu with 9 columns and 4 rows, so it shows 36 slots of the block
          // entity's container.
          return new ChestMenu(MenuType.GENERIC_9x4, containerId, inventory, (RefrigeratorBlockEntity)tileEntity, 4);
        }
        // Reached for a position without a refrigerator entity, such as the lower half.
        return null;
      }
      
      @Override
      public Component getDisplayName()
      {
        return Component.literal("Refrigerator");
      }
    };
  }
  
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type)
  {
    // Passes the static RefrigeratorBlockEntity.tick to the helper together with the expected
    // type, for the helper to match against the requested type.
    return ModernLifeUtil.createTickerHelper(type, RefrigeratorBlockEntity.REFRIGERATOR, (lvl, lvlPos, lvlState, blockEntity) -> {
      RefrigeratorBlockEntity.tick(lvl, lvlPos, lvlState, blockEntity);
    });
  }
  
  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
  {
    // Only the upper half stores items; the lower half returns null and so has no block entity.
    if (state.getValue(HALF) == DoubleBlockHalf.UPPER)
    {
      return RefrigeratorBlockEntity.REFRIGERATOR.create(pos, state);
    }
    return null;
  }
  
  @Override
  public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult ray)
  {
    // getMenuProvider never returns null, so a menu is always requested; whether one is built
    // depends on which half was clicked.
    MenuProvider menuprovider = getMenuProvider(state, level, pos);
    if (menuprovider != null)
    {
      player.openMenu(menuprovider);
    }
    // CONSUME is returned on both client and server, whether or not a menu was built.
    return InteractionResult.CONSUME;
  }
  
  @Override
  public BlockState updateShape(BlockState state, Direction direction, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos)
  {
    DoubleBlockHalf doubleblockhalf = state.getValue(HALF);
    // == and != share precedence and evaluate left to right, so the test is (half is LOWER) !=
    // (direction is UP): true when the update comes from a side or from the side away from the
    // partner, e.g. a lower half hearing from below.
    if (direction.getAxis() != Direction.Axis.Y
        || doubleblockhalf == DoubleBlockHalf.LOWER != (direction == Direction.UP))
    {
      // A lower half updated from below re-checks its support and becomes air once the floor is no
      // longer sturdy.
      return doubleblockhalf == DoubleBlockHalf.LOWER
          && direction == Direction.DOWN
          && !state.canSurvive(level, pos)
          ? Blocks.AIR.defaultBlockState()
          : super.updateShape(state, direction, facingState, level, pos, facingPos);
    } else
    {
      // The update came from the partner position: keep this half and copy the partner's facing if
      // it is this block with the other half, otherwise become air, so breaking either half
      // removes the other.
      return facingState.is(this)
          && facingState.getValue(HALF) != doubleblockhalf
          ? state.setValue(FACING, facingState.getValue(FACING))
          : Blocks.AIR.defaultBlockState();
    }
  }
  
  /**
   * Called before a creative player breaks the upper half; it removes the lower half directly
   * instead of leaving it to updateShape.
   */
  protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player)
  {
    DoubleBlockHalf doubleblockhalf = state.getValue(HALF);
    if (doubleblockhalf == DoubleBlockHalf.UPPER)
    {
      BlockPos blockpos = pos.below();
      BlockState blockstate = level.getBlockState(blockpos);
      if (blockstate.getBlock() == state.getBlock() && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER)
      {
        level.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
        // Fires a level event at the lower position carrying the removed state's id, with the
        // player as source.
        level.levelEvent(player, 2001, blockpos, Block.getId(blockstate));
      }
    }
    
  }
  
  @Override
  public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player)
  {
    // Direct removal runs only on the server and only for creative players; survival breaking
    // leaves the lower half to updateShape.
    if (!level.isClientSide && player.isCreative())
    {
      preventCreativeDropFromBottomPart(level, pos, state, player);
    }
    return super.playerWillDestroy(level, pos, state, player);
  }
  
  @Nullable
  public BlockState getStateForPlacement(BlockPlaceContext context)
  {
    BlockPos pos = context.getClickedPos();
    // Placement is refused (null) unless Y is below 255 and the block above can be replaced, since
    // setPlacedBy writes the upper half there.
    if (pos.getY() < 255 && context.getLevel().getBlockState(pos.above()).canBeReplaced(context))
    {
      Level level = context.getLevel();
      boolean powered = level.hasNeighborSignal(pos) || level.hasNeighborSignal(pos.above());
      // The lower half takes the player's horizontal direction.
      return this.defaultBlockState()
          .setValue(FACING, context.getHorizontalDirection())
          .setValue(HALF, DoubleBlockHalf.LOWER);
    } else
    {
      return null;
    }
  }
  
  public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
  {
    // Writes the upper half above using the placed state, so both halves share the facing.
    level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
  }
  
  public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
  {
    BlockPos posBelow = pos.below();
    BlockState stateDown = level.getBlockState(posBelow);
    // A lower half needs a sturdy top face below it; an upper half only needs this block below,
    // without checking which half that is.
    return state.getValue(HALF) == DoubleBlockHalf.LOWER ? stateDown.isFaceSturdy(level, posBelow, Direction.UP) : stateDown.is(this);
  }
  
  public PushReaction getPistonPushReaction(BlockState state)
  {
    // Pistons break the block instead of moving it, so a piston never separates the two halves.
    return PushReaction.DESTROY;
  }
  
  @OnlyIn(Dist.CLIENT)
  public long getSeed(BlockState state, BlockPos pos)
  {
    // Both halves seed from the lower half's Y: a lower half at y 64 and its upper half at y 65
    // both use 64 and get the same value.
    return Mth.getSeed(pos.getX(), pos.below(state.getValue(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).getY(), pos.getZ());
  }
  
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
  {
    // Registers both properties that the default state and placement set.
    builder.add(new Property<?>[] { HALF, FACING });
  }
  
}
