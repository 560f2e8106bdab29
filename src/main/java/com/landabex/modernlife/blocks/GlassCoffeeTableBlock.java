/*
 * Works out how a glass coffee table looks from copies of the same block around it, and stores the
 * result in the TYPE property. getNewState reads the four side neighbours and the four diagonal
 * ones. It counts the sides that hold this exact block and maps that pattern to one GlassTableType
 * value. A table with no such side neighbour keeps the default state, whose TYPE the constructor
 * sets to single.
 */
package com.landabex.modernlife.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class GlassCoffeeTableBlock extends CoffeeTableBlock {

	public static enum GlassTableType implements StringRepresentable {
		single,
		mid,
		three_way_n,
		three_way_e,
		three_way_s,
		three_way_w,
		one_border_n,
		one_border_e,
		one_border_s,
		one_border_w,
		x_axis,
		z_axis,
		s_end,
		w_end,
		n_end,
		e_end,
		ne_corner,
		se_corner,
		nw_corner,
		sw_corner,
		ne_four_corner,
		se_four_corner,
		nw_four_corner,
		sw_four_corner;

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase();
		}
	}
	
	/**
	 * getNewState sets this on every path except the one with no side neighbour, which keeps the
	 * default single.
	 */
	public static final EnumProperty<GlassTableType> TYPE = EnumProperty.<GlassTableType>create("type", GlassTableType.class);
	
	@Override
	protected BlockState getNewState(LevelAccessor world, BlockPos pos) {
		BlockState nState = world.getBlockState(pos.north());
		BlockState eState = world.getBlockState(pos.east());
		BlockState sState = world.getBlockState(pos.south());
		BlockState wState = world.getBlockState(pos.west());
		int adjacentTableCount = 0;
		boolean nTable = nState.is(this);
		boolean eTable = eState.is(this);
		boolean sTable = sState.is(this);
		boolean wTable = wState.is(this);
		// Diagonals matter only when deciding between a plain corner or edge and one that lies
		// inside a filled area.
		BlockState neState = world.getBlockState(pos.north().east());
		BlockState nwState = world.getBlockState(pos.north().west());
		BlockState seState = world.getBlockState(pos.south().east());
		BlockState swState = world.getBlockState(pos.south().west());
		boolean neTable = neState.is(this);
		boolean nwTable = nwState.is(this);
		boolean seTable = seState.is(this);
		boolean swTable = swState.is(this);
		if (nTable) {
			adjacentTableCount++;
		}
		if (eTable) {
			adjacentTableCount++;
		}
		if (sTable) {
			adjacentTableCount++;
		}
		if (wTable) {
			adjacentTableCount++;
		}

		// The four corner patterns are tested first, and each needs the two other sides empty, so
		// they match exactly two adjacent sides. For example, tables north and east give
		// sw_corner. If a table also sits to the north-east, the four blocks form a square and the
		// result is sw_four_corner.
		if (adjacentTableCount >= 2) {
			if (nTable && eTable && !sTable && !wTable) {
				if (neTable) {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.sw_four_corner);
				} else {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.sw_corner);
				}
			}
			if (nTable && wTable && !sTable && !eTable) {
				if (nwTable) {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.se_four_corner);
				} else {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.se_corner);
				}
			}
			if (sTable && eTable && !nTable && !wTable) {
				if (seTable) {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.nw_four_corner);
				} else {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.nw_corner);
				}
			}
			if (sTable && wTable && !nTable && !eTable) {
				if (swTable) {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.ne_four_corner);
				} else {
					return this.defaultBlockState().setValue(TYPE, GlassTableType.ne_corner);
				}
			}
			// Two opposite sides make a straight run along the x or z axis.
			if (adjacentTableCount == 2 && wTable && eTable) {
				return this.defaultBlockState().setValue(TYPE, GlassTableType.x_axis);
			}
			if (adjacentTableCount == 2 && nTable && sTable) {
				return this.defaultBlockState().setValue(TYPE, GlassTableType.z_axis);
			}
			// With three sides filled, the two diagonals on either side of the middle filled side
			// decide the shape. If both are empty the result is three_way_*; if either holds a
			// table it is one_border_*. For example, tables west, north and east plus one at
			// north-west give one_border_n.
			if (adjacentTableCount == 3) {
				if (wTable && nTable && eTable) {
					if (!nwTable && !neTable) {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.three_way_n);
					} else {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.one_border_n);
					}
				}
				if (nTable && eTable && sTable) {
					if (!seTable && !neTable) {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.three_way_e);
					} else {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.one_border_e);
					}
				}
				if (eTable && sTable && wTable) {
					if (!seTable && !swTable) {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.three_way_s);
					} else {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.one_border_s);
					}
				}
				if (sTable && wTable && nTable) {
					if (!swTable && !nwTable) {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.three_way_w);
					} else {
						return this.defaultBlockState().setValue(TYPE, GlassTableType.one_border_w);
					}
				}
			}
			// Reached when all four sides are filled, whatever the diagonals hold, because every
			// two- and three-side pattern has already returned above.
			return this.defaultBlockState().setValue(TYPE, GlassTableType.mid);
		} else if (adjacentTableCount == 1) {
			if (nTable) {
				return this.defaultBlockState().setValue(TYPE, GlassTableType.s_end);
			} else if (eTable) {
				return this.defaultBlockState().setValue(TYPE, GlassTableType.w_end);
			} else if (sTable) {
				return this.defaultBlockState().setValue(TYPE, GlassTableType.n_end);
			} else if (wTable) {
				return this.defaultBlockState().setValue(TYPE, GlassTableType.e_end);
			}
		}
		
		return this.defaultBlockState();
	}
	
	@Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.<GlassTableType>add(TYPE);
	}
	
	public GlassCoffeeTableBlock(BlockBehaviour.Properties properties) {
      super(properties, true);
      // The default TYPE is single, which getNewState falls back to for a table with no side
      // neighbours.
      this.registerDefaultState(this.defaultBlockState().setValue(TYPE, GlassTableType.single));
   }
}
