/*
 * Implements a radiator block that faces a horizontal direction, keeps a heat level in its state
 * and can be waterlogged. The heat level sets both the light the block gives off and whether it
 * renders as emissive. A right click on the client opens RadiatorScreen. getTicker does not check
 * the side and sends each tick to RadiatorBlockEntity.tick through
 * ModernLifeUtil.createTickerHelper. The block needs a non-empty block beneath it and turns to air
 * when a change below leaves that space empty.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.RadiatorScreen;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.tileentities.RadiatorBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class RadiatorBlock extends Block implements SimpleWaterloggedBlock, EntityBlock {
	
	/**
	 * North outline spans x 2 to 15, y 0 to 13 and z 5 to 12. The other facings follow by
	 * successive clockwise rotation in the order east, south, west.
	 */
	protected static final VoxelShape SHAPE_NORTH = Block.box(2, 0, 5, 15, 13, 12);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final EnumProperty<HeatType> HEAT = EnumProperty.create("heat", HeatType.class);
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	
	public RadiatorBlock() {
        // Light level is computed from the state through getLightValueInternal, so changing HEAT
        // changes the emitted light.
        super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f, 10).lightLevel(RadiatorBlock::getLightValueInternal));
        // Default state is facing north, heat off and not waterlogged.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HEAT, HeatType.off).setValue(WATERLOGGED, Boolean.FALSE));
    }
	
	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Survives only when the position below is not empty.
		return !level.isEmptyBlock(pos.below());
	}
	
	/**
	 * The state property values are the lower-case constant names, so off, low, medium and high
	 * appear unchanged in saved states.
	 */
	public enum HeatType implements StringRepresentable {
		off,
		low,
		medium,
		high;

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase();
		}
	}
	
	public BlockState rotate(BlockState state, Rotation rot) {
		return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
	}

	public BlockState mirror(BlockState state, Mirror mirrorIn) {
		return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
	}
	
	@Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged radiator reports a still water source, so it behaves as water for fluid
        // logic.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
	
	@SuppressWarnings("unchecked")
	@Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
    		BlockEntityType<T> type) {
		// The raw lambda is cast to the requested ticker type, which is why the unchecked warning
		// is suppressed. The block entity is cast to RadiatorBlockEntity before it is handed to
		// tick.
		return ModernLifeUtil.createTickerHelper(type, RadiatorBlockEntity.RADIATOR, (tickLevel, tickPos, tickState, blockEntity) -> {
			RadiatorBlockEntity.tick(tickLevel, tickPos, tickState, (RadiatorBlockEntity)blockEntity);
		});
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState blockState) {
		return RadiatorBlockEntity.RADIATOR.create(pos, blockState);
	}
	
	@Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (state.getValue(WATERLOGGED)) {
            // Schedules a water tick while waterlogged so the water keeps spreading after
            // neighbour changes.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        // Only a change from below can remove the block. If the space beneath is now empty the
        // radiator becomes air; otherwise the default update result is kept.
        return direction == Direction.DOWN && !this.canSurvive(state, level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
			BlockHitResult hitResult) {
		// Screen opening is client-only; both sides return CONSUME.
		if (level.isClientSide) {
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
				@Override
				public void run() {
					RadiatorScreen screen = new RadiatorScreen(level, pos);
					Minecraft.getInstance().setScreen(screen);
				}
			});
		}
		return InteractionResult.CONSUME;
	}
	
	/**
	 * Maps heat to light: off gives 0, low 3, medium 5 and high 7.
	 */
	public static int getLightValueInternal(BlockState blockState) {
		if (blockState.getValue(HEAT) == HeatType.low) {
			return 3;	
		} else if (blockState.getValue(HEAT) == HeatType.medium) {
			return 5;	
		} else if (blockState.getValue(HEAT) == HeatType.high) {
			return 7;	
		}
		return 0;
	}
	
	public int getLightBlock(BlockState blockState, BlockGetter blockReader, BlockPos pos) {
		// Returns the same 0, 3, 5 or 7 as the emitted light, taken from the heat level.
		return RadiatorBlock.getLightValueInternal(blockState);
	}
	
	@OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> components, TooltipFlag tooltipFlag) {
        components.add(Component.literal("Right click placed radiator to activate"));
    }
	
	@OnlyIn(Dist.CLIENT)
	public boolean isEmissiveRendering(BlockState blockState) {
		// True for every heat level except off.
		if (blockState.getValue(HEAT) == HeatType.low) {
			return true;	
		} else if (blockState.getValue(HEAT) == HeatType.medium) {
			return true;	
		} else if (blockState.getValue(HEAT) == HeatType.high) {
			return true;	
		}
		return false;
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	    // All three properties must be registered here for the default state and setValue calls to
	    // work.
	    builder.add(FACING, HEAT, WATERLOGGED);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
			CollisionContext context) {
		Direction direction = state.getValue(FACING);
		switch(direction) {
			case NORTH:
				return SHAPE_NORTH;
			case SOUTH:
				return SHAPE_SOUTH;
			case EAST:
				return SHAPE_EAST;
			case WEST:
				return SHAPE_WEST;
		}
		// Any direction outside the four cases falls back to the north shape.
		return SHAPE_NORTH;
	}
	
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		FluidState fluidstate = context.getLevel().getFluidState(context.getClickedPos());
		return this.defaultBlockState()
			.setValue(FACING, context.getHorizontalDirection())
			.setValue(WATERLOGGED, fluidstate.getType() == Fluids.WATER);
	}
	
}
