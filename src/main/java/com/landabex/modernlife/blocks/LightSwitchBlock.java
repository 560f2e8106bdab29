/*
 * Implements a wall switch that turns a redstone signal on or off. FACING points away from the
 * supporting block, and each direction has its own rotated hitbox. A server-side use calls pull,
 * which flips POWERED, saves the state and notifies the switch's own neighbours and those of the
 * block it hangs on. While powered it gives 15 to every side through getSignal, and 15 through
 * getDirectSignal only when the queried direction equals FACING. Removing a powered switch repeats
 * the neighbour update so that the signal drops.
 */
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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LightSwitchBlock extends Block {
	
	/**
	 * This is a thin plate touching the z = 0 side, which is the side opposite FACING for the
	 * SOUTH state.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Block.box(6.0D, 5.2D, 0.0D, 10.0D, 11.4D, 2.1D);
    /**
     * Each shape is built from the one declared just above it, so the declaration order matters.
     * Static fields start in text order, and reading one declared later would give null.
     */
    protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
    protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
    protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
    
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

	public LightSwitchBlock() {
		// The hardness is 2 and the explosion resistance is 0.
		super(Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL).strength(2.0F, 0.0F));
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH).setValue(POWERED, false));
	}
	
	@Override
	public BlockState updateShape(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos) {
		// When the neighbour opposite FACING changes and canSurvive fails, the switch becomes the
		// Blocks.AIR default state.
		return stateIn.getValue(FACING).getOpposite() == facing && !stateIn.canSurvive(worldIn, currentPos) ? Blocks.AIR.defaultBlockState() : super.updateShape(stateIn, facing, facingState, worldIn, currentPos, facingPos);
	}
	
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult rayTraceResult) {
        // The client changes nothing and only reports SUCCESS; the toggle, the save and the sound
        // all happen in pull on the server.
        if (world.isClientSide) {
            BlockState toggled = state.cycle(POWERED);
            return InteractionResult.SUCCESS;
        }
        BlockState toggled = pull(state, world, pos);
        // Reads the state that pull returned: pitch is 0.6 when the switch has just turned on and
        // 0.5 when it has just turned off.
        float pitch = toggled.getValue(POWERED) ? 0.6F : 0.5F;
        world.playSound((Player) null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, pitch);
        return InteractionResult.CONSUME;
    }
    
    /**
     * cycle flips POWERED between false and true. The new state is saved with flag 3 before the
     * neighbours are told, so they read the new signal. The method returns that state.
     */
    public BlockState pull(BlockState state, Level world, BlockPos pos) {
        state = state.cycle(POWERED);
        world.setBlock(pos, state, 3);
        this.updateNeighbours(state, world, pos);
        return state;
    }
    
    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Moving blocks and changes to another state of this same block, such as the toggle in
        // pull, skip this branch, including the super call.
        if (!isMoving && !state.is(newState.getBlock())) {
            // Only a powered switch needs the update, since an unpowered one gives no signal to
            // withdraw.
            if (state.getValue(POWERED)) {
                this.updateNeighbours(state, world, pos);
            }
            super.onRemove(state, world, pos, newState, isMoving);
        }
    }
    
    @Override
    public int getSignal(BlockState state, BlockGetter world, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) ? 15 : 0;
    }
    
    @Override
    public int getDirectSignal(BlockState state, BlockGetter world, BlockPos pos, Direction direction) {
        // For example, a powered switch facing SOUTH returns 15 for SOUTH and 0 for the other five
        // directions.
        return state.getValue(POWERED) && state.getValue(FACING) == direction ? 15 : 0;
    }
    
    private void updateNeighbours(BlockState state, Level world, BlockPos pos) {
        world.updateNeighborsAt(pos, this);
        // Also updates the neighbours of the supporting block opposite FACING, so that blocks next
        // to it react to the change in strong power.
        world.updateNeighborsAt(pos.relative(state.getValue(FACING).getOpposite()), this);
    }
    
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
    	switch (state.getValue(FACING)) {
    	case NORTH:
    		return SHAPE_NORTH;
    	case SOUTH:
    		return SHAPE_SOUTH;
    	case EAST:
    		return SHAPE_EAST;
    	case WEST:
    		return SHAPE_WEST;
    	// HORIZONTAL_FACING holds only the four values handled above; the default branch gives
    	// every path of the method a return.
    	default:
    		return SHAPE_NORTH;
    	}
    }
    
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING and POWERED must both be registered here for the constructor's setValue calls to
        // succeed.
        builder.add(FACING, POWERED);
    }
    
    @Override
    public boolean canSurvive(BlockState blockState, LevelReader iWorldReader, BlockPos blockPos) {
        // Supported only when the block opposite FACING passes
        // FaceAttachedHorizontalDirectionalBlock.canAttach in that direction.
        return FaceAttachedHorizontalDirectionalBlock.canAttach(iWorldReader, blockPos, blockState.getValue(FACING).getOpposite());
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Tries directions from context.getNearestLookingDirections() in order, skipping vertical ones; FACING is the
        // opposite of the tried direction. If none is supported, the default state (south,
        // unpowered) is returned anyway.
        for (Direction direction : context.getNearestLookingDirections()) {
            if (direction.getAxis() != Direction.Axis.Y)  {
                BlockState result = this.defaultBlockState().setValue(FACING, direction.getOpposite());
                if (result.canSurvive(context.getLevel(), context.getClickedPos())) {
                    return result;
                }
            }
        }
        return this.defaultBlockState();
    }

}
