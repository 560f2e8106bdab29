/*
 * Defines a table block whose TYPE state lets it join with tables on its four horizontal sides.
 * Placement and every neighbour update both go through getNewState, which counts matching
 * neighbours and picks a single, end, corner or middle piece. The shape stays a near-full cube
 * whatever the type. Fire values are fixed numbers, given only when the inherited flammability is
 * positive.
 */
package com.landabex.modernlife.blocks;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SmallTableBlock extends Block
{
	/**
	 * A full block inset by 0.01 pixel on the x and z sides only, used for every TYPE.
	 */
	protected static final VoxelShape SHAPE_NORMAL = Stream.of(
			Block.box(0.01D, 0, 0.01D, 16-0.01D, 16, 16-0.01D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	
	/**
	 * Serialized names are the lower-cased constant names, which here already match the constants
	 * exactly.
	 */
	public static final EnumProperty<TableType> TYPE = EnumProperty.create("type", TableType.class);
	
	public static enum TableType implements StringRepresentable
	{
		single,
		mid,
		s_end,
		w_end,
		n_end,
		e_end,
		ne_corner,
		se_corner,
		nw_corner,
		sw_corner;

		TableType() {}

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase();
		}
	}
	
	public SmallTableBlock(BlockBehaviour.Properties props) {
		super(props);
		this.registerDefaultState(this.defaultBlockState().setValue(TYPE, TableType.single));
	}
	
	/**
	 * When skipDefaultState is true, no default state is registered here and TYPE is left unset by
	 * this constructor.
	 */
	public SmallTableBlock(BlockBehaviour.Properties props, boolean skipDefaultState) {
		super(props);
		if (!skipDefaultState) {
			this.registerDefaultState(this.defaultBlockState().setValue(TYPE, TableType.single));
		}
	}
	
	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Any positive inherited flammability becomes a fixed 20, and anything else becomes 0.
		if (super.getFlammability(state, world, pos, face) > 0) {
			return 20;
		}
		return 0;
	}

	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Tests the inherited flammability, not the spread speed. A positive value gives a spread
		// speed of 5, and anything else gives 0.
		if (super.getFlammability(state, world, pos, face) > 0) {
			return 5;
		}
		return 0;
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction dir, BlockState updater, LevelAccessor world, BlockPos pos, BlockPos updaterPos) {
		// The changed direction and neighbour are ignored. TYPE is rebuilt from all four
		// neighbours on every update, so removing a table also demotes its neighbours.
		return getNewState(world, pos);
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TYPE);
    }
	
	protected BlockState getNewState(LevelAccessor world, BlockPos pos) {
		BlockState nState = world.getBlockState(pos.north());
		BlockState eState = world.getBlockState(pos.east());
		BlockState sState = world.getBlockState(pos.south());
		BlockState wState = world.getBlockState(pos.west());
		
		// Only blocks that are this exact block (is(this)) count as tables, so other table blocks
		// never join.
		int adjacentTableCount = 0;
		boolean nTable = nState.is(this);
		boolean eTable = eState.is(this);
		boolean sTable = sState.is(this);
		boolean wTable = wState.is(this);
		if (nTable) {
			++adjacentTableCount;
		}
		if (eTable) {
			++adjacentTableCount;
		}
		if (sTable) {
			++adjacentTableCount;
		}
		if (wTable) {
			++adjacentTableCount;
		}
		
		// Two adjacent neighbours name the corner this table forms. For example, tables to the
		// north and east give sw_corner. Three or four neighbours, or two opposite ones such as
		// north and south, give mid.
		if (adjacentTableCount >= 2) {
			if (nTable && eTable && !sTable && !wTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.sw_corner);
			}
			else if (nTable && wTable && !sTable && !eTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.se_corner);
			}
			else if (sTable && eTable && !nTable && !wTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.nw_corner);
			}
			else if (sTable && wTable && !nTable && !eTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.ne_corner);
			}
			else {
				return this.defaultBlockState().setValue(TYPE, TableType.mid);
			}
		} else if (adjacentTableCount == 1) {
			if (nTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.s_end);
			} else if (eTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.w_end);
			} else if (sTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.n_end);
			} else if (wTable) {
				return this.defaultBlockState().setValue(TYPE, TableType.e_end);
			}
		}
		
		// With no neighbours the result is the default state, which the registering constructors
		// set to single.
		return this.defaultBlockState();
	}
	
	@Override
	@Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Reads the neighbours around the clicked position, so a new table joins existing ones at
        // once. Those neighbours then adjust through their own updateShape.
        return getNewState(context.getLevel(), context.getClickedPos());
    }



	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE_NORMAL;
	}
}
