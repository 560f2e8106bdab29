/*
 * Defines a ramp block whose shape is a sixteen-step staircase, either straight or as a corner
 * piece, in four horizontal orientations. One straight shape and one corner shape are built box by
 * box in static fields. The other three of each come from chaining a utility call, and two
 * read-only maps index them by facing for getShape. The block state carries FACING and PART, and
 * getStateForPlacement and updateShape both pass through setPartType. setPartType reads the four
 * horizontal neighbors of the same block to choose corner or straight and a facing.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RampBlock extends Block {

	/**
	 * Sixteen slabs, each one pixel high, with the x extent shrinking by one pixel per layer: the
	 * bottom layer spans x 0 to 16 and the top spans x 0 to 1. The tall side is therefore at x 0.
	 */
	protected static final VoxelShape SHAPE_WEST = Shapes.or(Block.box(0, 0, 0, 16, 1, 16), 
			Block.box(0, 1, 0, 15, 2, 16),
			Block.box(0, 2, 0, 14, 3, 16),
			Block.box(0, 3, 0, 13, 4, 16),
			Block.box(0, 4, 0, 12, 5, 16),
			Block.box(0, 5, 0, 11, 6, 16),
			Block.box(0, 6, 0, 10, 7, 16),
			Block.box(0, 7, 0, 9, 8, 16),
			Block.box(0, 8, 0, 8, 9, 16),
			Block.box(0, 9, 0, 7, 10, 16),
			Block.box(0, 10, 0, 6, 11, 16),
			Block.box(0, 11, 0, 5, 12, 16),
			Block.box(0, 12, 0, 4, 13, 16),
			Block.box(0, 13, 0, 3, 14, 16),
			Block.box(0, 14, 0, 2, 15, 16),
			Block.box(0, 15, 0, 1, 16, 16)
			).optimize();
	
    /**
     * Each of these three shapes is the previous one passed through the same utility, so the
     * declaration order must stay as written; a static field cannot read a later one by simple
     * name.
     */
    protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
    protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
    protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
    
    /**
     * Fifteen layers, each anchored at the high-x, low-z edge. Per layer the lower x bound grows
     * by one and the upper z bound shrinks by one: layer 1 spans x 0.5 to 16 and z 0 to 15. The
     * bottom layer starts at x -0.75. The stream is never empty, so get always finds a value.
     */
    protected static final VoxelShape SHAPE_EAST_CORNER = Stream.of(
    		Block.box(0 - 0.75, 0, 0, 16, 1, 16),
    		Block.box(0 + 0.5, 1, 0, 16, 2, 15),
    		Block.box(0 + 1.5, 2, 0, 16, 3, 14),
    		Block.box(0 + 2.5, 3, 0, 16, 4, 13),
    		Block.box(0 + 3.5, 4, 0, 16, 5, 12),
    		Block.box(0 + 4.5, 5, 0, 16, 6, 11),
    		Block.box(0 + 5.5, 6, 0, 16, 7, 10),
    		Block.box(0 + 6.5, 7, 0, 16, 8, 9),
    		Block.box(0 + 7.5, 8, 0, 16, 9, 8),
    		Block.box(0 + 8.5, 9, 0, 16, 10, 7),
    		Block.box(0 + 9.5, 10, 0, 16, 11, 6),
    		Block.box(0 + 10.5, 11, 0, 16, 12, 5),
    		Block.box(0 + 11.5, 12, 0, 16, 13, 4),
    		Block.box(0 + 12.5, 13, 0, 16, 14, 3),
    		Block.box(0 + 13.5, 14, 0, 16, 15, 2)
            ).reduce((v1, v2) -> {
    			return Shapes.join(v1, v2, BooleanOp.OR);
            }).get();
    /**
     * The same utility chain as the straight shapes, starting from the east corner and going
     * south, west, then north.
     */
    protected static final VoxelShape SHAPE_SOUTH_CORNER = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST_CORNER);
    protected static final VoxelShape SHAPE_WEST_CORNER = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_CORNER);
    protected static final VoxelShape SHAPE_NORTH_CORNER = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST_CORNER);
    
    /**
     * Only the four horizontal directions have entries. Any other key returns null, which getShape
     * replaces with the east shape.
     */
    protected static final Map<Direction, VoxelShape> SHAPE_MAP;
    static {
    	Map<Direction, VoxelShape> temp = new HashMap<>();
    	temp.put(Direction.EAST, SHAPE_EAST);
    	temp.put(Direction.SOUTH, SHAPE_SOUTH);
    	temp.put(Direction.WEST, SHAPE_WEST);
    	temp.put(Direction.NORTH, SHAPE_NORTH);
    	SHAPE_MAP = Collections.unmodifiableMap(temp);
    }
    protected static final Map<Direction, VoxelShape> SHAPE_MAP_CORNER;
    static {
    	Map<Direction, VoxelShape> temp = new HashMap<>();
    	temp.put(Direction.EAST, SHAPE_EAST_CORNER);
    	temp.put(Direction.SOUTH, SHAPE_SOUTH_CORNER);
    	temp.put(Direction.WEST, SHAPE_WEST_CORNER);
    	temp.put(Direction.NORTH, SHAPE_NORTH_CORNER);
    	SHAPE_MAP_CORNER = Collections.unmodifiableMap(temp);
    }
    
    /**
     * Only horizontal directions are allowed, which keeps lookups in both shape maps to the four
     * keys they hold.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static enum PartType implements StringRepresentable {
    	straight,
    	corner;

    	/**
    	 * The constants are already lower case, so the serialized values are exactly "straight"
    	 * and "corner".
    	 */
    	public String getSerializedName() {
    		return this.name().toLowerCase();
    	}
    }
	public static final EnumProperty<PartType> PART = EnumProperty.<PartType>create("part", PartType.class);
    
	/**
	 * Flammability is 20 and fire spread speed is 5 when the ignitedByLava check passes, and 0
	 * otherwise.
	 */
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		if (state.ignitedByLava()) {
			return 20;
		}
		return 0;
	}

	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		if (state.ignitedByLava()) {
			return 5;
		}
		return 0;
	}
	
	/**
	 * Sets only FACING on the default state; PART keeps whatever value the state definition's
	 * any() state holds.
	 */
	public RampBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.EAST));
	}

	/**
	 * Reads the block back from the world instead of using the state argument, and delegates only
	 * for the paved road ramp; any other RampBlock does nothing when stepped on.
	 */
	public void stepOn(Level worldIn, BlockPos pos, BlockState state, Entity entityIn) {
		BlockState test = worldIn.getBlockState(pos);
		if (test.is(CustomBlocks.BLOCK_PAVED_ROAD_RAMP.get())) {
			PavedRoadBlock.steppedOn(entityIn);
		}
	}

	/**
	 * Makes light occlusion follow the stepped shape from getShape instead of a full cube.
	 */
	@Override
	public boolean useShapeForLightOcclusion(BlockState state) {
		return true;
	}
	
	/**
	 * The ignitedByLava flag here is what makes getFlammability and getFireSpreadSpeed return
	 * their nonzero values.
	 */
	public RampBlock() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).ignitedByLava().sound(SoundType.WOOD).strength(1.0f));
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.EAST).setValue(PART, PartType.straight));
	}
	
	/**
	 * True only for the same block with the same PART and exactly opposite facings, for example
	 * east against west.
	 */
	private boolean isOpposite(BlockState base, BlockState second) {
		if (base.getBlock() == second.getBlock() && base.getValue(PART) == second.getValue(PART)
				&& base.getValue(FACING) == second.getValue(FACING).getOpposite()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a possibly new state and never writes to the world. Callers must store the result.
	 */
	private BlockState setPartType(LevelAccessor worldIn, BlockState state, BlockPos pos) {
		BlockState nRamp = worldIn.getBlockState(pos.relative(Direction.NORTH));
		BlockState eRamp = worldIn.getBlockState(pos.relative(Direction.EAST));
		BlockState sRamp = worldIn.getBlockState(pos.relative(Direction.SOUTH));
		BlockState wRamp = worldIn.getBlockState(pos.relative(Direction.WEST));
		
		boolean hasNramp = nRamp.is(this);
		boolean hasEramp = eRamp.is(this);
		boolean hasSramp = sRamp.is(this);
		boolean hasWramp = wRamp.is(this);
		
		// Counts only this exact block, so other blocks, including other RampBlock instances, do
		// not count.
		int adjacentRampCount =
			(hasNramp ? 1 : 0) + 
			(hasEramp ? 1 : 0) + 
			(hasSramp ? 1 : 0) + 
			(hasWramp ? 1 : 0);
		
		// This is the neighbor the ramp currently faces. If that neighbor is a matching ramp
		// pointing back, every corner branch below is skipped.
		BlockState forwardState = worldIn.getBlockState(pos.relative(state.getValue(FACING)));
		// Pairs are tried in the order S+W, S+E, N+W, N+E, and the first match wins. For example,
		// ramps to the south and west with no opposing ramp ahead give a west-facing corner. If
		// none match, such as ramps only north and south, the state is returned unchanged,
		// including its PART.
		if (adjacentRampCount >= 2) {
			if (hasSramp && hasWramp && !isOpposite(state, forwardState)) {
				state = state.setValue(PART, PartType.corner);
				state = state.setValue(FACING, Direction.WEST);
			}
			else if (hasSramp && hasEramp && !isOpposite(state, forwardState)) {
				state = state.setValue(PART, PartType.corner);
				state = state.setValue(FACING, Direction.SOUTH);
			}
			else if (hasNramp && hasWramp && !isOpposite(state, forwardState)) {
				state = state.setValue(PART, PartType.corner);
				state = state.setValue(FACING, Direction.NORTH);
			}
			else if (hasNramp && hasEramp && !isOpposite(state, forwardState)) {
				state = state.setValue(PART, PartType.corner);
				state = state.setValue(FACING, Direction.EAST);
			}
		}
		else {
			// A corner with fewer than two neighbors is realigned before being turned straight.
			// Each corner neighbor is checked in order N, E, S, W, and a later match overwrites an
			// earlier facing.
			if (state.getValue(PART) == PartType.corner) {
				boolean cornerAdjustment = false;
				if (hasNramp && nRamp.getValue(PART) == PartType.corner) {
					cornerAdjustment = true;
					if (nRamp.getValue(FACING) == Direction.WEST) {
						state = state.setValue(FACING, Direction.WEST);
					}
					else {
						state = state.setValue(FACING, Direction.EAST);
					}
				}
				if (hasEramp && eRamp.getValue(PART) == PartType.corner) {
					cornerAdjustment = true;
					if (eRamp.getValue(FACING) == Direction.NORTH) {
						state = state.setValue(FACING, Direction.NORTH);
					}
					else {
						state = state.setValue(FACING, Direction.SOUTH);
					}
				}
				if (hasSramp && sRamp.getValue(PART) == PartType.corner) {
					cornerAdjustment = true;
					if (sRamp.getValue(FACING) == Direction.EAST) {
						state = state.setValue(FACING, Direction.EAST);
					}
					else {
						state = state.setValue(FACING, Direction.WEST);
					}
				}
				if (hasWramp && wRamp.getValue(PART) == PartType.corner) {
					cornerAdjustment = true;
					if (wRamp.getValue(FACING) == Direction.EAST) {
						state = state.setValue(FACING, Direction.NORTH);
					}
					else {
						state = state.setValue(FACING, Direction.SOUTH);
					}
				}
				
				// With no corner neighbor there is at most one adjacent ramp, so at most one of
				// these assignments fires. If there is none, the facing stays as it was.
				if (!cornerAdjustment) {
					if (hasNramp) {
						state = state.setValue(FACING, nRamp.getValue(FACING));
					}
					if (hasEramp) {
						state = state.setValue(FACING, eRamp.getValue(FACING));
					}
					if (hasSramp) {
						state = state.setValue(FACING, sRamp.getValue(FACING));
					}
					if (hasWramp) {
						state = state.setValue(FACING, wRamp.getValue(FACING));
					}
				}
			}
			
			// Whenever fewer than two ramps are adjacent, the result is always straight.
			state = state.setValue(PART, PartType.straight);
		}
		
		return state;
	}
	
	/**
	 * Recomputes on every neighbor change in any direction. It ignores the passed neighbor state
	 * and rereads all four sides from the world.
	 */
	@Override
    public BlockState updateShape(BlockState stateIn, Direction direction, BlockState neighborState, LevelAccessor worldIn, BlockPos pos, BlockPos neighborPos) {
		return setPartType(worldIn, stateIn, pos);
	}
	
	/**
	 * Both properties must be registered here, since getValue and setValue on FACING or PART
	 * throughout this class depend on them.
	 */
	@Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(new Property[]{FACING, PART});
    }
	
	/**
	 * Corner states use the corner map and straight states use the straight map, each keyed by
	 * FACING.
	 */
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext ctx) {
		if (state.getValue(PART) == PartType.corner) {
			VoxelShape result = SHAPE_MAP_CORNER.get(state.getValue(FACING));
			return result == null ? SHAPE_EAST_CORNER : result;
		}
		else {
			VoxelShape result = SHAPE_MAP.get(state.getValue(FACING));
			return result == null ? SHAPE_EAST : result;
		}
		
	}
	
	/**
	 * Starts from the default state turned to the placer's horizontal direction, then lets
	 * setPartType turn it into a corner if two adjacent ramps form a matching pair.
	 */
	@Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
		return setPartType(context.getLevel(), defaultBlockState().setValue(FACING, context.getHorizontalDirection()), context.getClickedPos());
	}
	
}
