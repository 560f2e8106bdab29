/*
 * Defines a horizontally facing, waterloggable toilet block backed by a ToiletBlockEntity, which
 * supplies the per-tick logic and the flush action. Placement takes the facing from the parent
 * class and sets WATERLOGGED when the block goes into a water source. While that flag is set,
 * getFluidState reports still water and updateShape keeps scheduling water ticks. Right-clicking
 * without a bucket either flushes through the block entity when sneaking or, on the server, seats
 * the player on a DummyEntity. The outline is one hand-built south-facing shape, rotated clockwise
 * to give the other three facings, and getShape picks one per state.
 */
package com.landabex.modernlife.blocks;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.tileentities.ToiletBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.WaterFluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ToiletBlock extends StandardHorizontalBlock implements SimpleWaterloggedBlock, EntityBlock {
	
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public ToiletBlock(Properties props) {

        super(props);
        
        // Both properties must already be in the state definition, which
        // createBlockStateDefinition supplies; a fresh toilet faces north and holds no water.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH).setValue(WATERLOGGED, false));
    }
    
    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// While waterlogged, each neighbour change schedules a water tick at this position with
		// water's own delay, so the held water still reacts to its surroundings as a normal water
		// block would.
		if (state.getValue(WATERLOGGED)) {
			level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
		}
		return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
	}
    
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Passes the requested type and TOILET to the shared helper; the lambda casts the entity
		// to ToiletBlockEntity and forwards to its static tick.
		return ModernLifeUtil.createTickerHelper(type,
				ToiletBlockEntity.TOILET,
				((lvl, blockPos, blockState, entity) -> 
					ToiletBlockEntity.tick(lvl, blockPos, blockState, (ToiletBlockEntity) entity)
				));
	}
    
    @Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return ToiletBlockEntity.TOILET.create(pos, state);
	}
    
    public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The parent result may be null, so the default state is the fallback before waterlogging
		// is decided.
		BlockState superState = super.getStateForPlacement(context);
		if (superState == null) {
			superState = this.defaultBlockState();
		}
		
		BlockState state = context.getLevel().getBlockState(context.getClickedPos());
		// Only a water source counts: placing into flowing water leaves WATERLOGGED false, while
		// replacing a still water source sets it true.
		if (state.getFluidState().getType() instanceof WaterFluid && state.getFluidState().isSource()) {
			superState = superState.setValue(WATERLOGGED, true);
		}
		
		return superState;
	}
    
    @Override
	public FluidState getFluidState(BlockState state) {
		// Waterlogged states report a still, non-falling water source, which is what lets the
		// block hold water; otherwise the parent's fluid state is used.
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}
	
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Registers both properties; the setValue calls in the constructor and in placement depend
		// on this.
		builder.add(FACING, WATERLOGGED);
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState blockState, Level world, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Sneaking flushes the toilet; otherwise the player sits on it
		if (player.getMainHandItem() != null && player.getMainHandItem().getItem() != Items.BUCKET) {
			if (player.isSteppingCarefully()) {
				BlockEntity tileEntity = world.getBlockEntity(pos);
				// Flushing needs the block entity; if it is missing or of another type, the call
				// falls through to the parent result instead of returning CONSUME.
				if (tileEntity instanceof ToiletBlockEntity) {
					ToiletBlockEntity toiletEntity = (ToiletBlockEntity) tileEntity;
					toiletEntity.flush(blockState, world, pos, player, InteractionHand.MAIN_HAND, hitResult);
					return InteractionResult.CONSUME;
				}
			}
			else if (!world.isClientSide) {
				DummyEntity dummy = DummyEntity.getEntity(0.22f, world, pos, false);
				dummy.ride(player);
			}
		}
		return super.useWithoutItem(blockState, world, pos, player, hitResult);
	}
	
	public static long lastFlushTimestampServer = 0;
	public static long lastFlushTimestampClient = 0;
	
    /**
     * Built in 1/16-block pixel units from many boxes joined with OR into one outline; the stream
     * is never empty, so get() on the reduced Optional always has a value.
     */
    protected static final VoxelShape SHAPE_SOUTH = Stream.of(
    		Block.box(10.5, 0, 5, 11.5, 1, 13),
    		Block.box(5.5, 0, 14, 6.5, 1, 15),
    		Block.box(9.5, 0, 14, 10.5, 1, 15),
    		Block.box(10.5, 0, 13, 11.5, 1, 14),
    		Block.box(4.5, 0, 13, 5.5, 1, 14),
    		Block.box(9.5, 0, 3, 10.5, 1, 4),
    		Block.box(5.5, 0, 3, 6.5, 1, 4),
    		Block.box(4.5, 0, 4, 5.5, 1, 5),
    		Block.box(10.5, 0, 4, 11.5, 1, 5),
    		Block.box(6.5, 0, 2, 9.5, 1, 3),
    		Block.box(6.5, 0, 15, 9.5, 1, 16),
    		Block.box(11.5, 0, 11, 12.5, 1, 13),
    		Block.box(3.5, 0, 11, 4.5, 1, 13),
    		Block.box(11.5, 0, 11, 12.5, 1, 13),
    		Block.box(12.5, 0, 7, 13.5, 1, 11),
    		Block.box(2.5, 0, 7, 3.5, 1, 11),
    		Block.box(3.5, 0, 5, 4.5, 1, 7),
    		Block.box(11.5, 0, 5, 12.5, 1, 7),
    		Block.box(5.5, 1, 13, 6.5, 3, 14),
    		Block.box(6.5, 1, 14, 9.5, 3, 15),
    		Block.box(9.5, 1, 13, 10.5, 3, 14),
    		Block.box(10.5, 1, 12, 11.5, 3, 13),
    		Block.box(11.5, 1, 6, 12.5, 3, 11),
    		Block.box(11.5, 1, 11, 12.5, 3, 13),
    		Block.box(4.5, 1, 12, 5.5, 3, 13),
    		Block.box(9.5, 1, 4, 10.5, 3, 5),
    		Block.box(5.5, 1, 4, 6.5, 3, 5),
    		Block.box(6.5, 1, 3, 9.5, 3, 4),
    		Block.box(4.5, 1, 5, 5.5, 3, 6),
    		Block.box(3.5, 1, 6, 4.5, 3, 11),
    		Block.box(10.5, 1, 5, 11.5, 3, 6),
    		Block.box(3.5, 1, 11, 4.5, 3, 13),
    		Block.box(5.5, 3, 12, 6.5, 6, 13),
    		Block.box(6.5, 3, 13, 9.5, 6, 14),
    		Block.box(9.5, 3, 12, 10.5, 6, 13),
    		Block.box(10.5, 3, 11, 11.5, 6, 12),
    		Block.box(10.5, 3, 6, 11.5, 6, 11),
    		Block.box(4.5, 3, 11, 5.5, 6, 12),
    		Block.box(9.5, 3, 5, 10.5, 6, 6),
    		Block.box(5.5, 3, 5, 6.5, 6, 6),
    		Block.box(6.5, 3, 4, 9.5, 6, 6),
    		Block.box(4.5, 3, 6, 5.5, 6, 11),
    		Block.box(4, 8, 0, 12, 15, 4),
    		Block.box(6, 4, 0, 10, 8, 3),
    		Block.box(6, 4, 3, 10, 6, 4),
    		Block.box(4.25, 13.5, 4, 5.25, 14.5, 5),
    		Block.box(3, 15, 0, 13, 16, 5),
    		Block.box(5.5, 3, 12, 6.5, 6, 13),
    		Block.box(6.5, 3, 13, 9.5, 6, 14),
    		Block.box(9.5, 3, 12, 10.5, 6, 13),
    		Block.box(10.5, 3, 11, 11.5, 6, 12),
    		Block.box(10.5, 3, 6, 11.5, 6, 11),
    		Block.box(4.5, 3, 11, 5.5, 6, 12),
    		Block.box(9.5, 3, 5, 10.5, 6, 6),
    		Block.box(5.5, 3, 5, 6.5, 6, 6),
    		Block.box(6.5, 3, 4, 9.5, 6, 5),
    		Block.box(4.5, 3, 6, 5.5, 6, 11),
    		Block.box(2.25, 13.75, 4, 4.25, 14.25, 5),
    		Block.box(5, 6, 6, 11, 7, 13),
    		Block.box(5.25, 7, 6, 10.75, 14, 6.5),
    		Block.box(5.5, 0, 4, 10.5, 1, 14),
    		Block.box(4.5, 0, 5, 5.5, 1, 13),
    		Block.box(5.5, 1, 5, 10.5, 3, 13),
    		Block.box(5.25, 6, 6.25, 5.5, 6.9, 12.75),
    		Block.box(10.5, 6, 6.25, 10.75, 6.9, 12.75),
    		Block.box(5.25, 6, 12.5, 10.75, 6.9, 12.75),
    		Block.box(5.25, 6, 6.25, 10.75, 6.9, 6.5)
    ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
    
    /**
     * Each facing comes from one clockwise turn of the previous one, so WEST is one turn from
     * SOUTH, NORTH two and EAST three; this relies on the fields being initialised in textual
     * order.
     */
    protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
    protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
    protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Picks the precomputed outline for the state's facing, so no shape is built per call.
		switch (state.getValue(FACING)) {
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
}
