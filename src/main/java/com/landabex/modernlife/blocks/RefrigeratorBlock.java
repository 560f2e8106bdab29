package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.RefrigeratorBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Two-block-tall container: a LOWER half placed by the player and an UPPER half added in the
 * placement callback. Only the UPPER half carries the block entity holding the items.
 */
public class RefrigeratorBlock extends Block implements EntityBlock
{
  public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
  
  public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    
  /**
   * All four facings use the same nearly full-block box, so the mismatched cases in the shape
   * switch below give the same result.
   */
  protected static final VoxelShape SOUTH_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  protected static final VoxelShape NORTH_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  protected static final VoxelShape WEST_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  protected static final VoxelShape EAST_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 16.0D, 15.99D);
  
  public RefrigeratorBlock(BlockBehaviour.Properties properties)
  {    
    super(properties);
    // Default state is a north-facing LOWER half; placement overrides FACING from the player's
    // direction.
    this.m_49959_(this.f_49792_.m_61090_()
        .m_61124_(FACING, Direction.NORTH)
        .m_61124_(HALF, DoubleBlockHalf.LOWER)
    );
  }
  
  public VoxelShape m_5940_(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context)
  {
    Direction facing = (Direction)state.m_61143_(FACING);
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
  public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston)
  {
    // Drops contents only when the block itself changes, not on a state change such as a FACING
    // update. Only the UPPER half has a block entity, so breaking the LOWER half drops nothing
    // here until the update logic removes the UPPER half.
    if (!state.m_60713_(newState.m_60734_()))
    {        
      BlockEntity blockentity = level.m_7702_(pos);
      if (blockentity instanceof RefrigeratorBlockEntity)
      {
        Containers.m_19002_(level, pos, (RefrigeratorBlockEntity)blockentity);
        // Tells neighbours of the removal so comparators reading the container refresh.
        level.m_46717_(pos, this);
      }
      super.m_6810_(state, level, pos, newState, movedByPiston);
    }
  }
  
  @Override
  public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos)
  {
    return new MenuProvider() {
      @Override
      public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player)
      {
        BlockEntity tileEntity = level.m_7702_(pos);
        if (tileEntity instanceof RefrigeratorBlockEntity)
        {
          // Four rows of nine, a 36-slot chest layout over the block entity's inventory.
          return new ChestMenu(MenuType.f_39960_, containerId, inventory, (RefrigeratorBlockEntity)tileEntity, 4);
        }
        // On the LOWER half there is no block entity, so no menu is built.
        return null;
      }
      
      @Override
      public Component m_5446_()
      {
        return new TextComponent("Refrigerator");
      }
    };
  }
  
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type)
  {
    return ModernLifeUtil.createTickerHelper(type, RefrigeratorBlockEntity.REFRIGERATOR, (lvl, lvlPos, lvlState, blockEntity) -> {
      RefrigeratorBlockEntity.tick(lvl, lvlPos, lvlState, (RefrigeratorBlockEntity)blockEntity);
    });
  }
  
  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state)
  {
    if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER)
    {
      // Only the UPPER half gets storage. A LOWER-half position returns null and has no inventory.
      RefrigeratorBlockEntity toReturn = (RefrigeratorBlockEntity)RefrigeratorBlockEntity.REFRIGERATOR.m_155264_(pos, state);
      return toReturn;
    }
    return null;
  }
  
  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult ray)
  {
    MenuProvider menuprovider = m_7246_(state, level, pos);
    if (menuprovider != null)
    {
      player.m_5893_(menuprovider);
    }
    // Always CONSUME, even when no menu opens, so clicking either half never passes the click on
    // to the held item.
    return InteractionResult.CONSUME;
  }
  
  @Override
  public BlockState m_7417_(BlockState state, Direction direction, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos)
  {
    DoubleBlockHalf doubleblockhalf = state.m_61143_(HALF);
    // Vertical neighbour updates that point away from the other half (LOWER looking down, UPPER
    // looking up) and all horizontal updates land here. A LOWER half that loses its support below
    // turns into air.
    if (direction.m_122434_() != Direction.Axis.Y
        || doubleblockhalf == DoubleBlockHalf.LOWER != (direction == Direction.UP))
    {
      return doubleblockhalf == DoubleBlockHalf.LOWER
          && direction == Direction.DOWN
          && !state.m_60710_(level, pos)
          ? Blocks.f_50016_.m_49966_()
          : super.m_7417_(state, direction, facingState, level, pos, facingPos);
    } else
    {
      // The partner half must be this block with the opposite HALF, otherwise this half becomes
      // air. FACING is copied from the partner so both halves stay aligned.
      return facingState.m_60713_(this)
          && facingState.m_61143_(HALF) != doubleblockhalf
          ? state.m_61124_(FACING, facingState.m_61143_(FACING))
          : Blocks.f_50016_.m_49966_();
    }
  }
  
  protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player)
  {
    DoubleBlockHalf doubleblockhalf = state.m_61143_(HALF);
    if (doubleblockhalf == DoubleBlockHalf.UPPER)
    {
      BlockPos blockpos = pos.m_7495_();
      BlockState blockstate = level.m_8055_(blockpos);
      if (blockstate.m_60734_() == state.m_60734_() && blockstate.m_61143_(HALF) == DoubleBlockHalf.LOWER)
      {
        // Flags 35 (1|2|32) update neighbours and clients but skip drops from neighbour reactions.
        // Clearing the LOWER half first keeps a creative break of the top from dropping an item
        // via the bottom.
        level.m_7731_(blockpos, Blocks.f_50016_.m_49966_(), 35);
        // Event 2001 plays the break particles and sound for the removed LOWER half.
        level.m_5898_(player, 2001, blockpos, Block.m_49956_(blockstate));
      }
    }
    
  }
  
  @Override
  public void m_5707_(Level level, BlockPos pos, BlockState state, Player player)
  {
    // Server only, and only in creative mode, so survival breaks still drop normally.
    if (!level.f_46443_ && player.m_7500_())
    {
      preventCreativeDropFromBottomPart(level, pos, state, player);
    }
    super.m_5707_(level, pos, state, player);
  }
  
  @Nullable
  public BlockState m_5573_(BlockPlaceContext context)
  {
    BlockPos pos = context.m_8083_();
    // The top half needs room: y below 255 and a replaceable block above. Otherwise placement is
    // refused with null.
    if (pos.m_123342_() < 255 && context.m_43725_().m_8055_(pos.m_7494_()).m_60629_(context))
    {
      Level level = context.m_43725_();
      boolean containsFluid = level.m_46753_(pos) || level.m_46753_(pos.m_7494_());
      return this.m_49966_()
          .m_61124_(FACING, context.m_8125_())
          .m_61124_(HALF, DoubleBlockHalf.LOWER);
    } else
    {
      return null;
    }
  }
  
  public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
  {
    // Places the UPPER half right after the LOWER one. Flag 3 notifies neighbours and clients.
    level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
  }
  
  public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos)
  {
    BlockPos posBelow = pos.m_7495_();
    BlockState stateDown = level.m_8055_(posBelow);
    // The LOWER half needs a solid top face below it, and the UPPER half needs this block directly
    // below.
    return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? stateDown.m_60783_(level, posBelow, Direction.UP) : stateDown.m_60713_(this);
  }
  
  public PushReaction m_5537_(BlockState state)
  {
    // Pistons break the block instead of moving it, which would otherwise split the two halves.
    return PushReaction.DESTROY;
  }
  
  @OnlyIn(Dist.CLIENT)
  public long m_7799_(BlockState state, BlockPos pos)
  {
    // Both halves seed from the LOWER half's position, so the model randomness matches across the
    // pair.
    return Mth.m_14130_(pos.m_123341_(), pos.m_6625_(state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).m_123342_(), pos.m_123343_());
  }
  
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
  {
    builder.m_61104_(new Property<?>[] { HALF, FACING });
  }
  
}
