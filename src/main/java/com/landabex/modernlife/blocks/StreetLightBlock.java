/*
 * Makes a street light that stands as a column: a bottom part, MID_PART_COUNT mid parts as the
 * pole, and a top part that gives light level 15 and renders emissive. The player places only the
 * bottom. getStateForPlacement checks the block above, and canSurvive also wants MID_PART_COUNT +
 * 1 air blocks above a bottom with nothing built on it yet. setPlacedBy then builds the pole and
 * the top. updateShape keeps the column linked, so losing any part makes its vertical neighbours
 * turn to air in a chain. MID_PART_COUNT is a static shared by all instances, refreshed from the
 * server config on each placement.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.util.ModernLifeUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StreetLightBlock extends Block
{
	private static final Logger LOGGER = LogManager.getLogger();
	
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	/**
	 * PART records where a block sits in the column and decides its shape, light and survival
	 * rule.
	 */
	public static final EnumProperty<StreetLightBlock.PartType> PART = EnumProperty.create("part", StreetLightBlock.PartType.class);
	
	/**
	 * The pole is an 8 by 8 square centred in the block, so every rotation gives the same box; the
	 * top part is only 12 high.
	 */
	protected static final VoxelShape SHAPE_NORTH = Block.box(4, 0, 4, 12, 16, 12);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	protected static final VoxelShape SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST);
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH_TOP = Block.box(4, 0, 4, 12, 12, 12);
	protected static final VoxelShape SHAPE_EAST_TOP = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH_TOP);
	protected static final VoxelShape SHAPE_SOUTH_TOP = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST_TOP);
	protected static final VoxelShape SHAPE_WEST_TOP = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH_TOP);
	
	/**
	 * Default pole length of 3. This mutable static is overwritten from config in
	 * getStateForPlacement and setPlacedBy, and canSurvive reads it too.
	 */
	public static int MID_PART_COUNT = 3;
	
	public enum PartType implements StringRepresentable
	{
	      bottom,
	      mid,
	      top;

	      public String getSerializedName() {
	         // Blockstate values are the lower-case constant names: bottom, mid and top.
	         return name().toLowerCase();
	      }
	   }
	
	public StreetLightBlock(Properties props)
	{
		// Both light and emissive rendering depend only on PART, so only the top part glows.
		super(props
				.lightLevel(StreetLightBlock::getLightLevel)
				.emissiveRendering(new StatePredicate() {
					@Override
					public boolean test(BlockState state, BlockGetter level, BlockPos pos)
					{
						if (state.getValue(PART) == PartType.top) {
							return true;
						}
						return false;
					}
				})
				);
		// A new light starts as a bottom part facing north until placement sets FACING.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, PartType.bottom));
	}
	
	public static int getLightLevel(BlockState state)
	{
		if (state.getValue(PART) == PartType.top) {
			return 15;
		}
		return 0;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context)
	{
		// The top part uses the north top shape for every facing.
		if (state.getValue(PART) == PartType.top) {
			return SHAPE_NORTH_TOP;
		}
		
		Direction facing = state.getValue(FACING);
		switch (facing) {
		case EAST:
			return SHAPE_EAST;
		case WEST:
			return SHAPE_WEST;
		case NORTH:
			return SHAPE_NORTH;
		// Any facing not listed falls through to the south shape.
		default:
		case SOUTH:
			return SHAPE_SOUTH;
		}
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos)
	{
		StreetLightBlock.PartType partType = state.getValue(PART);
		// A mid part turns to air when the block above or below it stops being a street light;
		// updates from the sides go to super.
		if (partType == PartType.mid)
		{
			if (direction != Direction.UP && direction != Direction.DOWN || neighborState.is(this)) {
				return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
			}
			return Blocks.AIR.defaultBlockState();
		} 
		else if (direction.getAxis() == Direction.Axis.Y && partType == PartType.bottom == (direction == Direction.UP))
		{
			if (partType == PartType.top) {
				if (neighborState.is(this)) {
					return state;
				}
				return Blocks.AIR.defaultBlockState();
			}
			if (neighborState.is(this) && neighborState.getValue(PART) != partType) {
				return state.setValue(FACING, neighborState.getValue(FACING));
			}
			return Blocks.AIR.defaultBlockState();
		} else {
			// A bottom part checks canSurvive again when its block below changes. For example, if
			// a mid part at y2 of a column from y0 to y4 breaks, y1 and then y0 collapse, and y3
			// and then y4 collapse, so the whole light goes.
			return partType == PartType.bottom && direction == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
		}
	}
	
	protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player) {
		StreetLightBlock.PartType partType = state.getValue(PART);
		// Only the block directly below is checked, so this removes the bottom only when the first
		// mid part is broken. For higher parts, the updateShape chain clears the column.
		if (partType == PartType.mid || partType == PartType.top) {
			BlockPos blockpos = pos.below();
			BlockState blockstate = level.getBlockState(blockpos);
			if (blockstate.getBlock() == state.getBlock() && blockstate.getValue(PART) == PartType.bottom) {
				level.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
				level.levelEvent(player, 2001, blockpos, Block.getId(blockstate));
			}
		}
	}
	
	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		// Runs on the server only, and only for creative players.
		if (!level.isClientSide) {
			if (player.isCreative()) {
				preventCreativeDropFromBottomPart(level, pos, state, player);
			}
		}

		return super.playerWillDestroy(level, pos, state, player);
	}
	
	public BlockState rotate(BlockState state, Rotation rotation) {
		   return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}
	
	public BlockState mirror(BlockState state, Mirror mirrorIn) {
	      // Mirroring is done as a rotation of the current facing.
	      return mirrorIn == Mirror.NONE ? state : state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
	}
	
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos clickedPos = context.getClickedPos();
		// Reloads the pole length from config so later checks in canSurvive use the current value.
		Integer configPartCount = ModernLifeConfig.SERVER.streetLightMiddlePartCount.get();
		if (configPartCount != null) {
			MID_PART_COUNT = configPartCount;
		}
		// Needs room below the build limit and a replaceable block above. The light faces opposite
		// the player's look, which is toward the player; without room the result is null and
		// nothing is placed.
		if (clickedPos.getY() < context.getLevel().getMaxBuildHeight() && context.getLevel().getBlockState(clickedPos.above()).canBeReplaced(context)) {
			Level world = context.getLevel();
			return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()).setValue(PART, PartType.bottom);
		} else {
			return null;
		}
	}
	
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity entity, ItemStack stack)
	{
		Integer configPartCount = ModernLifeConfig.SERVER.streetLightMiddlePartCount.get();
		if (configPartCount != null) {
			MID_PART_COUNT = configPartCount;
		}
		// The top goes MID_PART_COUNT + 1 above the bottom, then mids fill from the highest down.
		// With 3 mids the top is at +4 and mids at +3, +2 and +1.
		level.setBlock(pos.above(MID_PART_COUNT + 1), state.setValue(PART, PartType.top), 3);
		
		for (int i = 0; i < MID_PART_COUNT; ++i)
		{
			int aboveIdx = MID_PART_COUNT-i;
			level.setBlock(pos.above(aboveIdx), state.setValue(PART, PartType.mid), 3);
		}
	}
 	
	/**
	 * Returns false at the first non-air block in the x blocks straight above pos; x of 0 returns
	 * true.
	 */
	public boolean hasXairBlocksAbove(LevelReader world, BlockPos pos, int x) {
		BlockPos currentPos = pos;
		for (int i = 0; i < x; ++i)
		{
			currentPos = currentPos.above();
			BlockState state = world.getBlockState(currentPos);
			if (state.isAir() == false)
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockPos belowPos = pos.below();
		BlockState belowState = level.getBlockState(belowPos);
		// The bottom part needs a sturdy top face below it and, until its pole is placed above it,
		// MID_PART_COUNT + 1 air blocks above it. Every other part only needs this block directly below.
		return state.getValue(PART) == PartType.bottom ? 
				belowState.isFaceSturdy(level, belowPos, Direction.UP) && (level.getBlockState(pos.above()).is(this) || hasXairBlocksAbove(level, pos, MID_PART_COUNT + 1)) :
				belowState.is(this);
	}
	
	public PushReaction getPistonPushReaction(BlockState state) {
		// Pistons destroy any part instead of pushing it, so a column is never moved or split by a
		// piston.
		return PushReaction.DESTROY;
	}
	
	@OnlyIn(Dist.CLIENT)
	public long getSeed(BlockState state, BlockPos pos) {
		// A bottom part seeds from its own y, and every other part from the y below it. So a
		// bottom at y 64 and the mid at y 65 share the seed for y 64.
		return Mth.getSeed(pos.getX(), pos.below((state.getValue(PART) == PartType.bottom ? 0 : 1)).getY(), pos.getZ());
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		builder.add(PART, FACING);
	}

}
