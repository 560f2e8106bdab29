package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wall-mounted switch: FACING points away from the supporting wall, and POWERED toggles on use and
 * drives redstone output.
 */
public class LightSwitchBlock extends Block {
	
	/**
	 * The base south shape hugs z 0 to 2.1; the others are successive clockwise rotations of the
	 * one before, so declaration order matters.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Block.m_49796_(6.0D, 5.2D, 0.0D, 10.0D, 11.4D, 2.1D);
    protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
    protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
    protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
    
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

	public LightSwitchBlock() {
		super(Properties.m_60939_(Material.f_76279_).m_60918_(SoundType.f_56743_).m_60913_(2.0F, 0.0F));
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.SOUTH).m_61124_(POWERED, false));
	}
	
	@Override
	public BlockState m_7417_(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos) {
		// When the neighbour opposite FACING changes and m_60710_ fails, the switch becomes the
		// Blocks.f_50016_ default state.
		return stateIn.m_61143_(FACING).m_122424_() == facing && !stateIn.m_60710_(worldIn, currentPos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(stateIn, facing, facingState, worldIn, currentPos, facingPos);
	}
	
    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult rayTraceResult) {
        // The client only reports SUCCESS; the server alone toggles, plays the sound and returns
        // CONSUME.
        if (world.f_46443_) {
            BlockState toggled = state.m_61122_(POWERED);
            return InteractionResult.SUCCESS;
        }
        BlockState toggled = pull(state, world, pos);
        // Pitch 0.6 when switched on, 0.5 when switched off.
        float pitch = toggled.m_61143_(POWERED) ? 0.6F : 0.5F;
        world.m_5594_((Player) null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.3F, pitch);
        return InteractionResult.CONSUME;
    }
    
    /**
     * Toggles POWERED, stores it with flags 3, then notifies neighbours; returns the new state.
     */
    public BlockState pull(BlockState state, Level world, BlockPos pos) {
        state = state.m_61122_(POWERED);
        world.m_7731_(pos, state, 3);
        this.updateNeighbours(state, world, pos);
        return state;
    }
    
    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a real removal, not a move or a change to another state of this same block,
        // notifies neighbours, and only if it was powered so they see the signal drop.
        if (!isMoving && !state.m_60713_(newState.m_60734_())) {
            if (state.m_61143_(POWERED)) {
                this.updateNeighbours(state, world, pos);
            }
            super.m_6810_(state, world, pos, newState, isMoving);
        }
    }
    
    @Override
    public int m_6378_(BlockState state, BlockGetter world, BlockPos pos, Direction direction) {
        // This output is 15 toward every direction while powered.
        return state.m_61143_(POWERED) ? 15 : 0;
    }
    
    @Override
    public int m_6376_(BlockState state, BlockGetter world, BlockPos pos, Direction direction) {
        // This output is 15 only toward the side matching FACING.
        return state.m_61143_(POWERED) && state.m_61143_(FACING) == direction ? 15 : 0;
    }
    
    private void updateNeighbours(BlockState state, Level world, BlockPos pos) {
        // Notifies around the switch and around the block it hangs on (opposite FACING), so the
        // wall block passes the change on too.
        world.m_46672_(pos, this);
        world.m_46672_(pos.m_142300_(state.m_61143_(FACING).m_122424_()), this);
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
    	switch (state.m_61143_(FACING)) {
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
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, POWERED);
    }
    
    @Override
    public boolean m_7898_(BlockState blockState, LevelReader iWorldReader, BlockPos blockPos) {
        // Supported only when the block opposite FACING passes
        // FaceAttachedHorizontalDirectionalBlock.m_53196_ in that direction.
        return FaceAttachedHorizontalDirectionalBlock.m_53196_(iWorldReader, blockPos, blockState.m_61143_(FACING).m_122424_());
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Tries directions from context.m_6232_() in order, skipping vertical ones; FACING is the
        // opposite of the tried direction. If none is supported, the default state (south,
        // unpowered) is returned anyway.
        for (Direction direction : context.m_6232_()) {
            if (direction.m_122434_() != Direction.Axis.Y)  {
                BlockState result = this.m_49966_().m_61124_(FACING, direction.m_122424_());
                if (result.m_60710_(context.m_43725_(), context.m_8083_())) {
                    return result;
                }
            }
        }
        return this.m_49966_();
    }

}
