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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Two-block post: a LOWER half with an UPPER half stacked directly above it, told apart by HALF.
 */
public class LanternPostBlock extends Block {
	
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
	/**
	 * Both shapes span the full block height; SHAPE_NORTH is 8 pixels wide (4 to 12) and
	 * SUPPORT_CENTER_SHAPE is 2 pixels wide (7 to 9), both centred.
	 */
	protected static final VoxelShape SHAPE_NORTH = Block.m_49796_(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);
	protected static final VoxelShape SUPPORT_CENTER_SHAPE = Block.m_49796_(7.0D, 0.0D, 7.0D, 9.0D, 16.0D, 9.0D);
	
	public LanternPostBlock(Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(HALF, DoubleBlockHalf.LOWER));
	}
    
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Only the UPPER half, and only for the context CollisionContext.m_82749_() returns, gets
        // the thin centre shape; every other case uses the wider one.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER && context == CollisionContext.m_82749_()) {
           return SUPPORT_CENTER_SHAPE;
        } else {
           return SHAPE_NORTH;
        }
    }

    @Override
    public BlockState m_7417_(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos) {
        DoubleBlockHalf half = stateIn.m_61143_(HALF);
        // True only when facing points at the partner half: UP from the LOWER half, DOWN from the
        // UPPER half.
        if (facing.m_122434_() == Direction.Axis.Y && half == DoubleBlockHalf.LOWER == (facing == Direction.UP)) {
           // A half survives only while its partner is this block with the opposite HALF;
           // otherwise it becomes the Blocks.f_50016_ default state.
           return facingState.m_60713_(this) && facingState.m_61143_(HALF) != half ? stateIn : Blocks.f_50016_.m_49966_();
        } else {
           // A LOWER half is also replaced when the block below changes and m_60710_ no longer
           // holds.
           return half == DoubleBlockHalf.LOWER && facing == Direction.DOWN && !stateIn.m_60710_(worldIn, currentPos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(stateIn, facing, facingState, worldIn, currentPos, facingPos);
        }
    }
    
    /**
     * Acts only when an UPPER half is broken with a LOWER half of the same block right below. That
     * LOWER half is replaced directly with flags 35 and event 2001 is fired with its state id, so
     * only the upper half goes through the normal break path.
     */
    protected static void preventCreativeDropFromBottomPart(Level pLevel, BlockPos pPos, BlockState pState, Player pPlayer) {
        DoubleBlockHalf doubleblockhalf = pState.m_61143_(HALF);
        if (doubleblockhalf == DoubleBlockHalf.UPPER) {
           BlockPos blockpos = pPos.m_7495_();
           BlockState blockstate = pLevel.m_8055_(blockpos);
           if (blockstate.m_60734_() == pState.m_60734_() && blockstate.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
              pLevel.m_7731_(blockpos, Blocks.f_50016_.m_49966_(), 35);
              pLevel.m_5898_(pPlayer, 2001, blockpos, Block.m_49956_(blockstate));
           }
        }
     }
    
    @Override
    public void m_5707_(Level pLevel, BlockPos pPos, BlockState pState, Player pPlayer) {
        // Server side and creative players only.
        if (!pLevel.f_46443_ && pPlayer.m_7500_()) {
           preventCreativeDropFromBottomPart(pLevel, pPos, pState, pPlayer);
        }

        super.m_5707_(pLevel, pPos, pState, pPlayer);
     }
    
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos blockpos = context.m_8083_();
        // Placement needs room for the upper half: y below 255 and the block above replaceable in
        // this context; otherwise null.
        if (blockpos.m_123342_() < 255 && context.m_43725_().m_8055_(blockpos.m_7494_()).m_60629_(context)) {
           Level world = context.m_43725_();
           boolean hasSignal = world.m_46753_(blockpos) || world.m_46753_(blockpos.m_7494_());
           return this.m_49966_().m_61124_(HALF, DoubleBlockHalf.LOWER);
        } else {
           return null;
        }
    }
    
  public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
     // Once the LOWER half is placed, the UPPER half is written one block above with flags 3.
     world.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
  }
  
  public boolean m_7898_(BlockState pState, LevelReader pLevel, BlockPos pPos) {
     BlockPos blockpos = pPos.m_7495_();
     BlockState blockstate = pLevel.m_8055_(blockpos);
     // LOWER needs the block below to pass m_60783_ on its UP face; UPPER needs this block
     // directly below it.
     return pState.m_61143_(HALF) == DoubleBlockHalf.LOWER ? blockstate.m_60783_(pLevel, blockpos, Direction.UP) : blockstate.m_60713_(this);
  }
  
  public PushReaction m_5537_(BlockState state) {
     return PushReaction.DESTROY;
  }
  
  @OnlyIn(Dist.CLIENT)
  public long m_7799_(BlockState state, BlockPos pos) {
     // The UPPER half shifts down by 1, so both halves pass the same coordinates to Mth.m_14130_.
     return Mth.m_14130_(pos.m_123341_(), pos.m_6625_(state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? 0 : 1).m_123342_(), pos.m_123343_());
  }
  
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
     builder.m_61104_(HALF);
  }

}
