/*
 * Defines a sofa block whose FACING and TYPE states let neighbouring sofas join into single, left,
 * right, middle and corner pieces. Placement and every neighbour update both call getNewState,
 * which looks at the blocks to either side of the facing direction and in front of it. On
 * placement it receives no current state and the direction pointing back at the player. Using the
 * block on the server calls ride(player) on a DummyEntity obtained for the sofa's position. The
 * outline is picked from twenty precomputed shapes: five south-facing bases, each rotated into the
 * other three directions.
 */
package com.landabex.modernlife.blocks;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SofaBlock extends Block
{
	/**
	 * South-facing single piece in pixel units. A backrest spans z 0 to 3 and rises to 17, one
	 * pixel above the block. Arms sit at x 0 to 3 and x 13 to 16 up to height 11, with a base and
	 * a cushion between them.
	 */
	protected static final VoxelShape SHAPE_SOUTH_SINGLE = Stream.of(
			Block.box(0, 0, 0, 16, 17, 3),
			Block.box(13, 0, 3, 16, 11, 16),
			Block.box(3, 0, 3, 13, 4, 16),
			Block.box(3.25, 4, 4, 12.75, 7, 15),
			Block.box(0, 0, 3, 3, 11, 16)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * The rotation chain for each type runs south, then west, then north, then east, each step
	 * applying RotateVoxelShapeClockwise to the previous shape.
	 */
	protected static final VoxelShape SHAPE_WEST_SINGLE  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_SINGLE);
	protected static final VoxelShape SHAPE_NORTH_SINGLE = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST_SINGLE);
	protected static final VoxelShape SHAPE_EAST_SINGLE  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH_SINGLE);
	
	/**
	 * The middle piece keeps the backrest, base and cushion across the full width, with no arms,
	 * so it meets sofas on both sides.
	 */
	protected static final VoxelShape SHAPE_SOUTH_MIDDLE = Stream.of(
			Block.box(0, 0, 0, 16, 17, 3),
			Block.box(0, 0, 3, 16, 4, 16),
			Block.box(0, 4, 4, 16, 7, 15)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_WEST_MIDDLE  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_MIDDLE);
	protected static final VoxelShape SHAPE_NORTH_MIDDLE = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST_MIDDLE);
	protected static final VoxelShape SHAPE_EAST_MIDDLE  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH_MIDDLE);
	
	/**
	 * The left piece keeps only the arm at x 0 to 3, and its base and cushion run to x = 16 to
	 * meet the neighbour.
	 */
	protected static final VoxelShape SHAPE_SOUTH_LEFT = Stream.of(
			Block.box(0, 0, 0, 16, 17, 3),
			Block.box(0, 0, 3, 3, 11, 16),
			Block.box(3, 0, 3, 16, 4, 16),
			Block.box(3.25, 4, 4, 16, 7, 15)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_WEST_LEFT  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_LEFT);
	protected static final VoxelShape SHAPE_NORTH_LEFT = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST_LEFT);
	protected static final VoxelShape SHAPE_EAST_LEFT  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH_LEFT);

	/**
	 * The right piece keeps only the arm at x 13 to 16, and its base and cushion start at x = 0.
	 */
	protected static final VoxelShape SHAPE_SOUTH_RIGHT = Stream.of(
			Block.box(13, 0, 3, 16, 11, 16),
			Block.box(0, 0, 0, 16, 17, 3),
			Block.box(0, 0, 3, 13, 4, 16),
			Block.box(0, 4, 4, 12.75, 7, 15)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_WEST_RIGHT  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_RIGHT);
	protected static final VoxelShape SHAPE_NORTH_RIGHT = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST_RIGHT);
	protected static final VoxelShape SHAPE_EAST_RIGHT  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH_RIGHT);

	/**
	 * The corner piece has two full-height backs, one along z 0 to 3 and one along x 0 to 3. The
	 * seat is open toward x = 16 and z = 16, where the joining sofas sit.
	 */
	protected static final VoxelShape SHAPE_SOUTH_CORNER = Stream.of(
			Block.box(3, 0, 3, 16, 4, 16),
			Block.box(4, 4, 4, 15, 7, 16),
			Block.box(0, 0, 0, 16, 17, 3),
			Block.box(0, 0, 3, 3, 17, 16),
			Block.box(15, 4, 4, 16, 7, 15)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_WEST_CORNER  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_CORNER);
	protected static final VoxelShape SHAPE_NORTH_CORNER = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST_CORNER);
	protected static final VoxelShape SHAPE_EAST_CORNER  = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH_CORNER);
	
	public static final EnumProperty<SofaType> TYPE = EnumProperty.create("type", SofaType.class);
	/**
	 * The vanilla horizontal facing property, limited to the four horizontal directions the shape
	 * switches handle.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	
	public static enum SofaType implements StringRepresentable
	{
		single,
		middle,
		left,
		right,
		corner;

		SofaType() {}

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase();
		}
	}
	
	public SofaBlock(BlockBehaviour.Properties props) {
		super(props);
		this.registerDefaultState(
				this.getStateDefinition().any().setValue(FACING, Direction.NORTH).setValue(TYPE, SofaType.single));
	}
	
	@Override
    public BlockState rotate(BlockState state, Rotation rotation) {
		// Only FACING turns. TYPE is kept as it is.
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
	
	@Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Turns the mirror into a rotation of the current facing and applies it through rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
			Player player, BlockHitResult hitResult)
	{
		// Seating happens on the server only, but both sides return CONSUME.
		if (!level.isClientSide) {
			DummyEntity dummy = DummyEntity.getEntity(0.23f, level, pos, false);
			dummy.ride(player);
		}
		
		return InteractionResult.CONSUME;
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Facing the opposite of the player's horizontal direction points the sofa's front toward
		// the player.
		Direction newFacing = context.getHorizontalDirection().getOpposite();
		// A null current state makes getNewState start from the default state.
		BlockState state = this.getNewState(null, context.getLevel(), context.getClickedPos(), newFacing);
		if (state == null) {
			state = this.defaultBlockState();
		}
        // A corner keeps the facing that getNewState chose for it. Every other type takes the
        // player-based facing.
        return state.getValue(TYPE) == SofaType.corner ? state : state.setValue(FACING, newFacing);
    }
	
	@Override
	public BlockState updateShape(BlockState state, Direction dir, BlockState updater, LevelAccessor world, BlockPos pos, BlockPos updaterPos) {
		// Keeps the current facing and recomputes TYPE on every neighbour change. A corner result
		// may also change FACING.
		return getNewState(state, world, pos, state.getValue(FACING));
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, TYPE);
    }
	
	private BlockState getNewState(BlockState currentState, LevelAccessor world, BlockPos pos, Direction facing) {
		if (currentState == null) {
			currentState = this.defaultBlockState();
		}
		// The two sides are the clockwise and counter-clockwise neighbours of the facing. For a
		// north-facing sofa, clockwise is east and counter-clockwise is west.
		BlockState cwState = world.getBlockState(pos.relative(facing.getClockWise()));
		BlockState ccwState = world.getBlockState(pos.relative(facing.getCounterClockWise()));
		BlockState frontState = world.getBlockState(pos.relative(facing));
		int adjacentSofaCount = 0;
		// A side sofa counts only if it faces the same way or is a corner. A differently turned
		// plain sofa beside this one leaves it unjoined.
		boolean cwSofa = cwState.is(this)
				&& (cwState.getValue(FACING) == facing || cwState.getValue(TYPE) == SofaType.corner);
		boolean ccwSofa = ccwState.is(this)
				&& (ccwState.getValue(FACING) == facing || ccwState.getValue(TYPE) == SofaType.corner);
		// Any sofa in front counts here, whatever its facing.
		boolean frontSofa = frontState.is(this);
		if (cwSofa) {
			++adjacentSofaCount;
		}
		if (ccwSofa) {
			++adjacentSofaCount;
		}
		
		// Sofas counted on both sides make this a middle piece.
		if (adjacentSofaCount >= 2) {
			return currentState.setValue(TYPE, SofaType.middle);
		} else if (adjacentSofaCount == 1) {
			if (frontSofa) {
				// Picks the clockwise block if it is any sofa, otherwise the counter-clockwise
				// one. A corner forms only when that sofa faces the same way. Example: this sofa
				// faces north, a north-facing sofa is to the west, and a sofa is in front, giving
				// a north-facing corner. If the match is on the east side instead, the corner
				// takes the front sofa's facing.
				BlockState adjacentSofa = null;
				if (cwState.is(this)) {
					adjacentSofa = cwState;
				} else {
					adjacentSofa = ccwState;
				}
				if (adjacentSofa.getValue(FACING) == facing) {
					Direction withDirection = facing;
					if (adjacentSofa != ccwState) {
						withDirection = frontState.getValue(FACING);
					}
					return currentState.setValue(TYPE, SofaType.corner).setValue(FACING, withDirection);
				}
			}
			
			// Without a corner, one counted sofa on the clockwise side gives right, and one on the
			// counter-clockwise side gives left.
			if (cwSofa) {
				return currentState.setValue(TYPE, SofaType.right);
			} else if (ccwSofa) {
				return currentState.setValue(TYPE, SofaType.left);
			}
		}
		
		// Reached when no side sofa counts, which makes the piece single.
		return currentState.setValue(TYPE, SofaType.single);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Picks the shape by TYPE first and then by FACING.
		if (state.getValue(TYPE) == SofaType.single) {
			switch (state.getValue(FACING)) {
				case NORTH:
					return SHAPE_NORTH_SINGLE;
				case SOUTH:
					return SHAPE_SOUTH_SINGLE;
				case EAST:
					return SHAPE_EAST_SINGLE;
				case WEST:
					return SHAPE_WEST_SINGLE;
	        }
		} else if (state.getValue(TYPE) == SofaType.middle) {
			switch (state.getValue(FACING)) {
				case NORTH:
					return SHAPE_NORTH_MIDDLE;
				case SOUTH:
					return SHAPE_SOUTH_MIDDLE;
				case EAST:
					return SHAPE_EAST_MIDDLE;
				case WEST:
					return SHAPE_WEST_MIDDLE;
	        }
		} else if (state.getValue(TYPE) == SofaType.left) {
			switch (state.getValue(FACING)) {
				case NORTH:
					return SHAPE_NORTH_LEFT;
				case SOUTH:
					return SHAPE_SOUTH_LEFT;
				case EAST:
					return SHAPE_EAST_LEFT;
				case WEST:
					return SHAPE_WEST_LEFT;
	        }
		} else if (state.getValue(TYPE) == SofaType.right) {
			switch (state.getValue(FACING)) {
				case NORTH:
					return SHAPE_NORTH_RIGHT;
				case SOUTH:
					return SHAPE_SOUTH_RIGHT;
				case EAST:
					return SHAPE_EAST_RIGHT;
				case WEST:
					return SHAPE_WEST_RIGHT;
	        }
		} else if (state.getValue(TYPE) == SofaType.corner) {
			switch (state.getValue(FACING)) {
				case NORTH:
					return SHAPE_NORTH_CORNER;
				case SOUTH:
					return SHAPE_SOUTH_CORNER;
				case EAST:
					return SHAPE_EAST_CORNER;
				case WEST:
					return SHAPE_WEST_CORNER;
	        }
		}

        // Every TYPE and horizontal FACING returns above. This line only supplies a value after
        // the switches, which have no default branch.
        return SHAPE_NORTH_SINGLE;
	}
}
