// Stand-in for the host class net.minecraft.world.level.block.HopperBlock (Minecraft: no registry serves it).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The vanilla hopper's states, shape and redstone switch; its item transfer lives in the mod's own block entities. */
public class HopperBlock extends Block {
    /**
     * Unlike the game's hopper, a BaseEntityBlock with a block entity, ticker, menu and comparator
     * output, this stub extends Block, so none of those exist for this block.
     */
    public static final MapCodec<HopperBlock> CODEC = simpleCodec(HopperBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.FACING_HOPPER;
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;
    private static final VoxelShape BASE = Shapes.or(Block.box(0.0, 10.0, 0.0, 16.0, 16.0, 16.0), Block.box(4.0, 4.0, 4.0, 12.0, 10.0, 12.0));
    private static final VoxelShape BOWL = Shapes.join(BASE, Block.box(2.0, 11.0, 2.0, 14.0, 16.0, 14.0), BooleanOp.ONLY_FIRST);

    public HopperBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.DOWN).setValue(ENABLED, true));
    }

    @Override
    protected MapCodec<? extends HopperBlock> codec() { return CODEC; }

    /**
     * No interaction shape is overridden, so it stays empty as in BlockBehaviour, whereas the
     * game's hopper gives one that includes its inner bowl.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        switch (state.getValue(FACING)) {
            case NORTH: return Shapes.or(BOWL, Block.box(6.0, 4.0, 0.0, 10.0, 8.0, 4.0));
            case SOUTH: return Shapes.or(BOWL, Block.box(6.0, 4.0, 12.0, 10.0, 8.0, 16.0));
            case WEST: return Shapes.or(BOWL, Block.box(0.0, 4.0, 6.0, 4.0, 8.0, 10.0));
            case EAST: return Shapes.or(BOWL, Block.box(12.0, 4.0, 6.0, 16.0, 8.0, 10.0));
            default: return Shapes.or(BOWL, Block.box(6.0, 0.0, 6.0, 10.0, 4.0, 10.0));
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction direction = context.getClickedFace().getOpposite();
        return defaultBlockState().setValue(FACING, direction.getAxis() == Direction.Axis.Y ? Direction.DOWN : direction).setValue(ENABLED, true);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(state.getBlock())) checkPoweredState(level, pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        checkPoweredState(level, pos, state);
    }

    private void checkPoweredState(Level level, BlockPos pos, BlockState state) {
        boolean enabled = !level.hasNeighborSignal(pos);
        if (enabled != state.getValue(ENABLED)) level.setBlock(pos, state.setValue(ENABLED, enabled), 2);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return state.rotate(mirror.getRotation(state.getValue(FACING))); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ENABLED);
    }
}
