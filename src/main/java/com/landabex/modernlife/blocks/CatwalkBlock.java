/*
 * Defines a walkway block whose floor and walls adapt to neighbouring blocks of the same kind.
 * Both getStateForPlacement and updateShape go through getNewState, which reads the four side and
 * four diagonal neighbours and stores the result in TYPE plus four corner-post flags. getShape
 * maps TYPE to one of the precomputed voxel shapes: a thin floor with a wall on each side that has
 * no catwalk neighbour. Sneaking with an empty main hand runs useWithoutItem, which can open one
 * wall based on the player's facing and sets ALTERED. Once ALTERED is set, updateShape stops
 * recomputing, so the manual edit survives later neighbour changes.
 */
package com.landabex.modernlife.blocks;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CatwalkBlock extends Block
{
	/**
	 * Coordinates are in sixteenths of a block. Each reduce ORs the listed shapes into one, and a
	 * one-element stream just yields that box.
	 */
	protected static final VoxelShape SHAPE_WEST_LONG_WALL  = Stream.of(
			Block.box(0.8D, 1.0D, 0.0D, 2.4D, 16.0D, 16.0D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_EAST_LONG_WALL  = Stream.of(
			Block.box(13.6D, 1.0D, 0.0D, 15.2D, 16.0D, 16.0D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_NORTH_LONG_WALL  = Stream.of(
			Block.box(0.0D, 1.0D, 0.8D, 16.0D, 16.0D, 2.4D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_SOUTH_LONG_WALL  = Stream.of(
			Block.box(0.0D, 1.0D, 13.6D, 16.0D, 16.0D, 15.2D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	
	/**
	 * Walls stand on the floor from y=1 to full height. Each is 1.6 units thick and set 0.8 in
	 * from the block edge.
	 */
	protected static final VoxelShape SHAPE_WEST_WALL  = Stream.of(
			Block.box(0.8D, 1.0D, 0.8D, 2.4D, 16.0D, 15.2D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_EAST_WALL  = Stream.of(
			Block.box(13.6D, 1.0D, 0.8D, 15.2D, 16.0D, 13.6D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_NORTH_WALL  = Stream.of(
			Block.box(2.4D, 1.0D, 0.8D, 13.6D, 16.0D, 2.4D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_SOUTH_WALL  = Stream.of(
			Block.box(2.4D, 1.0D, 13.6D, 15.2D, 16.0D, 15.2D)
			).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_FLOOR_BIG  = Stream.of(
			Block.box(0.0D, 0.0D, 0.0D, 16, 1, 16)
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * The floor is inset 0.8 on every side and 1 unit high; on its own it is the shape of the mid
	 * type.
	 */
	protected static final VoxelShape SHAPE_FLOOR  = Stream.of(
			Block.box(0.8D, 0.0D, 0.8D, 15.2D, 1, 15.2D)
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * Composite shapes put a wall on each side without a catwalk neighbour. For example, x_axis is
	 * chosen when east and west are catwalks, so it gets the north and south walls.
	 */
	protected static final VoxelShape SHAPE_X_AXIS  = Stream.of(
			SHAPE_NORTH_WALL,
			SHAPE_SOUTH_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_Z_AXIS  = Stream.of(
			SHAPE_EAST_WALL,
			SHAPE_WEST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * Keeps only the south wall, because getNewState chooses one_border_n when west, north and
	 * east are catwalks, leaving south as the only open side.
	 */
	protected static final VoxelShape SHAPE_ONE_BORDER_N  = Stream.of(
			SHAPE_SOUTH_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_ONE_BORDER_E  = Stream.of(
			SHAPE_WEST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_ONE_BORDER_W  = Stream.of(
			SHAPE_EAST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_ONE_BORDER_S  = Stream.of(
			SHAPE_NORTH_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * An end has a neighbour on one side only, so three walls remain. The north end is chosen when
	 * only south is a catwalk.
	 */
	protected static final VoxelShape SHAPE_NORTH_END  = Stream.of(
			SHAPE_NORTH_WALL,
			SHAPE_EAST_WALL,
			SHAPE_WEST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_EAST_END  = Stream.of(
			SHAPE_EAST_WALL,
			SHAPE_NORTH_WALL,
			SHAPE_SOUTH_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_SOUTH_END  = Stream.of(
			SHAPE_SOUTH_WALL,
			SHAPE_EAST_WALL,
			SHAPE_WEST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_WEST_END  = Stream.of(
			SHAPE_WEST_WALL,
			SHAPE_NORTH_WALL,
			SHAPE_SOUTH_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * A corner type walls the two open sides. For example, ne_corner is chosen when the south and
	 * west neighbours are catwalks.
	 */
	protected static final VoxelShape SHAPE_NE_CORNER  = Stream.of(
			SHAPE_NORTH_WALL,
			SHAPE_EAST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_NW_CORNER  = Stream.of(
			SHAPE_NORTH_WALL,
			SHAPE_WEST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();	
	protected static final VoxelShape SHAPE_SE_CORNER  = Stream.of(
			SHAPE_SOUTH_WALL,
			SHAPE_EAST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	protected static final VoxelShape SHAPE_SW_CORNER  = Stream.of(
			SHAPE_SOUTH_WALL,
			SHAPE_WEST_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	/**
	 * The single type has no catwalk neighbours, so it gets all four walls.
	 */
	protected static final VoxelShape SHAPE_BOX = Stream.of(
			SHAPE_WEST_WALL,
			SHAPE_EAST_WALL,
			SHAPE_NORTH_WALL,
			SHAPE_SOUTH_WALL,
			SHAPE_FLOOR
            ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	
	/**
	 * These are the values stored in TYPE; getNewState and useWithoutItem choose between them, and
	 * getShape maps each one to a shape.
	 */
	public static enum CatwalkType implements StringRepresentable
	{
		single,
		mid,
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
		sw_corner
		;

		@Override
		public String getSerializedName() {
			// The constants are already lowercase, so each name comes back as is; these strings
			// are the saved values of the "type" property, such as "ne_corner".
			return this.name().toLowerCase();
		}
	}
	

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The shape depends only on TYPE; the post flags and ALTERED do not change it.
		CatwalkType type = state.getValue(TYPE);
		switch (type)
		{
		case single:
			return SHAPE_BOX;
		case mid:
			return SHAPE_FLOOR;
		case one_border_n:
			return SHAPE_ONE_BORDER_N;
		case one_border_e:
			return SHAPE_ONE_BORDER_E;
		case one_border_s:
			return SHAPE_ONE_BORDER_S;	
		case one_border_w:
			return SHAPE_ONE_BORDER_W;
		case x_axis:	
			return SHAPE_X_AXIS;
		case z_axis:
			return SHAPE_Z_AXIS;
		case s_end:
			return SHAPE_SOUTH_END;
		case w_end:
			return SHAPE_WEST_END;	
		case n_end:
			return SHAPE_NORTH_END;	
		case e_end:
			return SHAPE_EAST_END;
		case ne_corner:
			return SHAPE_NE_CORNER;
		case se_corner:
			return SHAPE_SE_CORNER;
		case nw_corner:
			return SHAPE_NW_CORNER;
		case sw_corner:
			return SHAPE_SW_CORNER;
		// Falls back to the fully walled shape, the same as single.
		default:
			return SHAPE_BOX;
		}
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
			BlockHitResult hitResult) {
		// Only a sneaking player with an empty main hand can edit the block; any other use returns
		// PASS so normal handling continues.
		if (player.isSteppingCarefully() && player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty())
		{
			// The state changes only on the server, while the client still returns CONSUME below.
			if (!level.isClientSide)
			{
				CatwalkType initialType = state.getValue(TYPE);
				// Each rule removes the wall opposite the player's facing. For example, x_axis has
				// north and south walls; facing north gives one_border_s, which keeps only the
				// north wall.
				Direction dir = player.getDirection();
				CatwalkType newType = null;
				if (initialType == CatwalkType.w_end && dir == Direction.NORTH)
				{
					newType = CatwalkType.nw_corner;
				}
				else if (initialType == CatwalkType.w_end && dir == Direction.SOUTH)
				{
					newType = CatwalkType.sw_corner;
				}
				else if (initialType == CatwalkType.w_end)
				{
					newType = CatwalkType.x_axis;
				}
				else if (initialType == CatwalkType.e_end && dir == Direction.NORTH)
				{
					newType = CatwalkType.ne_corner;
				}
				else if (initialType == CatwalkType.e_end && dir == Direction.SOUTH)
				{
					newType = CatwalkType.se_corner;
				}
				else if (initialType == CatwalkType.e_end)
				{
					newType = CatwalkType.x_axis;
				}
				else if (initialType == CatwalkType.s_end && dir == Direction.EAST)
				{
					newType = CatwalkType.se_corner;
				}
				else if (initialType == CatwalkType.s_end && dir == Direction.WEST)
				{
					newType = CatwalkType.sw_corner;
				}
				else if (initialType == CatwalkType.s_end)
				{
					newType = CatwalkType.z_axis;
				}
				else if (initialType == CatwalkType.n_end && dir == Direction.EAST)
				{
					newType = CatwalkType.ne_corner;
				}
				else if (initialType == CatwalkType.n_end && dir == Direction.WEST)
				{
					newType = CatwalkType.nw_corner;
				}
				else if (initialType == CatwalkType.n_end)
				{
					newType = CatwalkType.z_axis;
				}
				else if (initialType == CatwalkType.x_axis && dir == Direction.NORTH)
				{
					newType = CatwalkType.one_border_s;
				}
				else if (initialType == CatwalkType.x_axis && dir == Direction.SOUTH)
				{
					newType = CatwalkType.one_border_n;
				}
				else if (initialType == CatwalkType.z_axis && dir == Direction.WEST)
				{
					newType = CatwalkType.one_border_e;
				}
				else if (initialType == CatwalkType.z_axis && dir == Direction.EAST)
				{
					newType = CatwalkType.one_border_w;
				}
				else if (initialType == CatwalkType.one_border_e || initialType == CatwalkType.one_border_w || initialType == CatwalkType.one_border_n || initialType == CatwalkType.one_border_s)
				{
					newType = CatwalkType.mid;
				}
				else if (initialType == CatwalkType.ne_corner && dir == Direction.WEST)
				{
					newType = CatwalkType.one_border_s;
				}
				else if (initialType == CatwalkType.ne_corner && dir == Direction.SOUTH)
				{
					newType = CatwalkType.one_border_w;
				}
				else if (initialType == CatwalkType.nw_corner && dir == Direction.EAST)
				{
					newType = CatwalkType.one_border_s;
				}
				else if (initialType == CatwalkType.nw_corner && dir == Direction.SOUTH)
				{
					newType = CatwalkType.one_border_e;
				}
				else if (initialType == CatwalkType.se_corner && dir == Direction.WEST)
				{
					newType = CatwalkType.one_border_n;
				}
				else if (initialType == CatwalkType.se_corner && dir == Direction.NORTH)
				{
					newType = CatwalkType.one_border_w;
				}
				else if (initialType == CatwalkType.sw_corner && dir == Direction.EAST)
				{
					newType = CatwalkType.one_border_n;
				}
				else if (initialType == CatwalkType.sw_corner && dir == Direction.NORTH)
				{
					newType = CatwalkType.one_border_e;
				}
				// newType stays null when no rule matches, for example single, mid, or x_axis
				// faced east. In that case the block, including its ALTERED flag, is left
				// unchanged.
				if (newType != initialType && newType != null)
				{
					// Flag 2 sends the change to clients without notifying neighbours. Setting
					// ALTERED freezes this type against later recomputation in updateShape.
					level.setBlock(pos, state.setValue(ALTERED, true).setValue(TYPE, newType), 2);
				}
			}
			// Returned on both sides, so the interaction counts as handled even when no rule
			// matched.
			return InteractionResult.CONSUME;
		}
		return InteractionResult.PASS;
	}
	
	
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// A freshly placed block starts from the default state, so ALTERED is false and its type
		// is computed from the neighbours.
		return getNewState(context.getLevel(), context.getClickedPos());
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction dir, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// A block edited by hand keeps its state whatever the neighbours do.
		if (state.getValue(ALTERED))
		{
			return state;
		}
		// Any neighbour update rebuilds the whole state, so an earlier automatic type or post is
		// replaced, never merged.
		return getNewState(level, pos);
	}
	
	protected BlockState applyCatwalkPosts(BlockState state, boolean useNePost, boolean useNwPost, boolean useSePost, boolean useSwPost)
	{
		// Each of the four flags is written, so posts from a previous state cannot carry over.
		return state.setValue(NE_POST, useNePost).setValue(NW_POST, useNwPost).setValue(SE_POST, useSePost).setValue(SW_POST, useSwPost);
	}
	
	// Picks the catwalk type and corner posts from the neighbouring catwalk blocks.
	protected BlockState getNewState(LevelAccessor level, BlockPos pos)
	{
		// Only the four horizontal side neighbours decide the type; blocks above and below are
		// ignored.
		BlockState nState = level.getBlockState(pos.north());
		BlockState eState = level.getBlockState(pos.east());
		BlockState sState = level.getBlockState(pos.south());
		BlockState wState = level.getBlockState(pos.west());
		int adjacentCatwalkCount = 0;
		
		// A neighbour counts only if it is this same block.
		boolean nCatwalk = nState.is(this);
		boolean eCatwalk = eState.is(this);
		boolean sCatwalk = sState.is(this);
		boolean wCatwalk = wState.is(this);
		// Diagonal neighbours matter only for posts: they show whether an inner corner is filled.
		BlockState neState = level.getBlockState(pos.north().east());
		BlockState nwState = level.getBlockState(pos.north().west());
		BlockState seState = level.getBlockState(pos.south().east());
		BlockState swState = level.getBlockState(pos.south().west());
		boolean neCatwalk = neState.is(this);
		boolean nwCatwalk = nwState.is(this);
		boolean seCatwalk = seState.is(this);
		boolean swCatwalk = swState.is(this);
		boolean useNePost = false;
		boolean useNwPost = false;
		boolean useSePost = false;
		boolean useSwPost = false;
		// A post marks an inner corner where both adjoining sides are catwalks but the diagonal
		// between them is not. It needs at least two neighbours, so for 0 or 1 neighbour all four
		// flags stay false.
		if (nCatwalk && eCatwalk && !neCatwalk)
		{
			useNePost = true;
		}
		if (nCatwalk && wCatwalk && !nwCatwalk)
		{
			useNwPost = true;
		}
		if (sCatwalk && eCatwalk && !seCatwalk)
		{
			useSePost = true;
		}
		if (sCatwalk && wCatwalk && !swCatwalk)
		{
			useSwPost = true;
		}
		// The count chooses between end and single (0–1) and corner, straight, edge and mid (2–4).
		if (nCatwalk)
		{
			adjacentCatwalkCount++;
		}
		if (eCatwalk)
		{
			adjacentCatwalkCount++;
		}
		if (sCatwalk)
		{
			adjacentCatwalkCount++;
		}
		if (wCatwalk)
		{
			adjacentCatwalkCount++;
		}
		if (adjacentCatwalkCount >= 2)
		{
			// These are L-shapes with exactly two sides at right angles. For example, with north
			// and east catwalks and the northeast block empty, the result is sw_corner with
			// NE_POST set. Only that one post can apply here, so the other flags stay at their
			// defaults.
			if (nCatwalk && eCatwalk && !sCatwalk && !wCatwalk)
			{
				if (neCatwalk)
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.sw_corner);
				}
				else 
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.sw_corner).setValue(NE_POST, true); 
				}
			}
			if (nCatwalk && wCatwalk && !sCatwalk && !eCatwalk)
			{
				if (nwCatwalk)
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.se_corner);
				}
				else 
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.se_corner).setValue(NW_POST, true); 
				}
			}
			if (sCatwalk && eCatwalk && !nCatwalk && !wCatwalk)
			{
				if (seCatwalk)
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.nw_corner);
				}
				else 
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.nw_corner).setValue(SE_POST, true); 
				}
			}
			if (sCatwalk && wCatwalk && !nCatwalk && !eCatwalk)
			{
				if (swCatwalk)
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.ne_corner);
				}
				else 
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.ne_corner).setValue(SW_POST, true); 
				}
			}
			// Two opposite neighbours give a straight piece. No corner has both of its sides
			// filled, so no post applies.
			if (adjacentCatwalkCount == 2 && wCatwalk && eCatwalk)
			{
				return defaultBlockState().setValue(TYPE, CatwalkType.x_axis);
			}
			if (adjacentCatwalkCount == 2 && nCatwalk && sCatwalk)
			{
				return defaultBlockState().setValue(TYPE, CatwalkType.z_axis);
			}
			// With three neighbours, the type is named for the middle side of the three and keeps
			// a wall on the missing side. For example, with west, north and east catwalks, a
			// northeast catwalk and an empty northwest, the result is one_border_n with only
			// NW_POST set.
			if (adjacentCatwalkCount == 3)
			{
				if (wCatwalk && nCatwalk && eCatwalk)
				{
					return applyCatwalkPosts(defaultBlockState().setValue(TYPE, CatwalkType.one_border_n), useNePost, useNwPost, useSePost, useSwPost);
				}
				if (nCatwalk && eCatwalk && sCatwalk)
				{
					return applyCatwalkPosts(defaultBlockState().setValue(TYPE, CatwalkType.one_border_e), useNePost, useNwPost, useSePost, useSwPost);
				}
				if (eCatwalk && sCatwalk && wCatwalk)
				{
					return applyCatwalkPosts(defaultBlockState().setValue(TYPE, CatwalkType.one_border_s), useNePost, useNwPost, useSePost, useSwPost);
				}
				if (sCatwalk && wCatwalk && nCatwalk)
				{
					return applyCatwalkPosts(defaultBlockState().setValue(TYPE, CatwalkType.one_border_w), useNePost, useNwPost, useSePost, useSwPost);
				}
			}
			// Four neighbours give mid. With every diagonal empty, all four posts are set.
			if (adjacentCatwalkCount == 4 && !seCatwalk && !swCatwalk && !neCatwalk && !nwCatwalk)
			{
				return applyCatwalkPosts(defaultBlockState().setValue(TYPE, CatwalkType.mid), useNePost, useNwPost, useSePost, useSwPost);
			}
			// Only four neighbours with at least one diagonal catwalk reach here. Those diagonals
			// get no post.
			return applyCatwalkPosts(defaultBlockState().setValue(TYPE, CatwalkType.mid), useNePost, useNwPost, useSePost, useSwPost);
		} 
		else
		{
			// With one neighbour, the type is named for the open end opposite it. For example, a
			// lone north neighbour gives s_end, which walls south, east and west.
			if (adjacentCatwalkCount == 1)
			{
				if (nCatwalk)
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.s_end);
				}
				else if (eCatwalk)
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.w_end);
				}
				else if (sCatwalk)
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.n_end);
				}
				else if (wCatwalk) 
				{
					return defaultBlockState().setValue(TYPE, CatwalkType.e_end);
				}
			}
			// No neighbours: the result is single, and all posts stay false because each one needs
			// two side neighbours.
			return applyCatwalkPosts(defaultBlockState(), useNePost, useNwPost, useSePost, useSwPost);
		}
	}
	
	/**
	 * The state properties. TYPE picks the shape, the four post flags are set only by getNewState,
	 * and ALTERED marks a manual edit.
	 */
	public static final EnumProperty<CatwalkType> TYPE = EnumProperty.create("type", CatwalkType.class);
	public static final BooleanProperty NE_POST = BooleanProperty.create("ne_post");
	public static final BooleanProperty SE_POST = BooleanProperty.create("se_post");
	public static final BooleanProperty SW_POST = BooleanProperty.create("sw_post");
	public static final BooleanProperty NW_POST = BooleanProperty.create("nw_post");
	/**
	 * Once useWithoutItem sets this, updateShape never recalculates the block.
	 */
	public static final BooleanProperty ALTERED = BooleanProperty.create("altered");
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// All six properties must be registered here before the constructor and getNewState can
		// set them.
		builder.add(TYPE, NE_POST, NW_POST, SE_POST, SW_POST, ALTERED);
	}
	
	
	
	public CatwalkBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The default is single with no posts and not altered. getNewState builds on it, so every
		// recomputed state has ALTERED false.
		this.registerDefaultState(this.defaultBlockState().setValue(TYPE, CatwalkType.single).setValue(NE_POST, false).setValue(NW_POST, false).setValue(SE_POST, false).setValue(SW_POST, false).setValue(ALTERED, false));
	}
	
	
}
