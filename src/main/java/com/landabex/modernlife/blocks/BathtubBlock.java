/*
 * Builds a two-block tub from a back half and a front half, tracked by HALF, alongside FACING and
 * WATERLOGGED. Placement puts the back half at the clicked cell, and setPlacedBy then writes the
 * front half into the neighbouring cell. updateShape turns either half to air when its partner
 * cell stops holding this block, which ties the two halves together. Using the front half while
 * riding toggles water in both halves; otherwise the server seats the player through a
 * DummyEntity.
 */
package com.landabex.modernlife.blocks;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class BathtubBlock extends Block implements SimpleWaterloggedBlock {

	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	public static final EnumProperty<TubHalf> HALF = EnumProperty.create("half", TubHalf.class);
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	
	/**
	 * The east piece is a one-pixel floor, an end wall from x 0 to 3 and side walls along z 0 to 2
	 * and z 14 to 16, leaving the x=16 edge open; the other facings are chained rotations, each
	 * built from the previous declaration.
	 */
	protected static final VoxelShape SHAPE_EAST = Stream.of(
			Block.box(0D, 0D, 0D, 16D, 1D, 16D)
			,Block.box(0D, 1D, 0D, 3D, 10D, 16D)
			,Block.box(3D, 1D, 0D, 16D, 10D, 2D)
			,Block.box(3D, 1D, 14D, 16D, 10D, 16D)
			)
			.reduce((v1, v2) -> {
				return Shapes.join(v1, v2, BooleanOp.OR);
			}).get();
	
	protected static final VoxelShape
		SHAPE_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_EAST),
		SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH),
		SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	
	public BathtubBlock(BlockBehaviour.Properties props) {
		super(props);
		this.registerDefaultState(this.stateDefinition.any()
				.setValue(FACING, Direction.NORTH)
				.setValue(HALF, TubHalf.back)
				.setValue(WATERLOGGED, false));
	}
	
	/**
	 * A waterlogged half reports flowing water of amount 3 rather than a source; a dry half uses
	 * the parent's fluid.
	 */
	public FluidState getFluidState(BlockState state) {
		return state.getValue(WATERLOGGED) ? Fluids.FLOWING_WATER.getFlowing(3, false) : super.getFluidState(state);
	}
	
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	/**
	 * Mirror.NONE leaves the state unchanged; any other mirror becomes the rotation it implies for
	 * the current facing.
	 */
	public BlockState mirror(BlockState state, Mirror mirrorIn) {
		return mirrorIn == Mirror.NONE ? state
				: state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext ctx)
	{
		Direction direction = state.getValue(FACING);
		if (state.getValue(HALF) == TubHalf.front) {
			switch(direction) {
				case SOUTH:
					return SHAPE_SOUTH;
				case WEST:
					return SHAPE_WEST;
				case NORTH:
					return SHAPE_NORTH;
				default:
					return SHAPE_EAST;
			}
		}
		else {
			// The back half takes the shape of the opposite facing. Example: a player looking east
			// places a tub with FACING west, the back half gets SHAPE_EAST, open on its east edge,
			// and the front half sits one block east of it.
			switch(direction) {
				case SOUTH:
					return SHAPE_NORTH;
				case WEST:
					return SHAPE_EAST;
				case NORTH:
					return SHAPE_SOUTH;
				default:
					return SHAPE_WEST;
			}
		}
	} 

	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
		// Each half watches only its partner's cell: the front lies opposite FACING from the back,
		// and the back lies along FACING from the front. When the block in that cell is no longer
		// this block, this half becomes air.
		TubHalf _half = state.getValue(HALF);
		Direction checkDir = null;
		if (state.getValue(FACING) == Direction.EAST) {
			checkDir = Direction.WEST;
		}
		else if (state.getValue(FACING) == Direction.WEST) {
			checkDir = Direction.EAST;
		}
		else if (state.getValue(FACING) == Direction.NORTH) {
			checkDir = Direction.SOUTH;
		}
		else {
			checkDir = Direction.NORTH;
		}
		if (_half == TubHalf.back && pos.relative(checkDir).equals(neighborPos) && !neighborState.is(this)) {
			return Blocks.AIR.defaultBlockState();
		}
		if (_half == TubHalf.front && pos.relative(checkDir.getOpposite()).equals(neighborPos) && !neighborState.is(this)) {
			return Blocks.AIR.defaultBlockState();	
		}
		return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
	}

	/**
	 * When a creative player breaks the front half, a back half of this block found directly below
	 * it is set to air and a break event is raised for it.
	 */
	protected static void preventCreativeDropFromBottomPart(Level worldIn, BlockPos pos,
			BlockState state, Player player) {
		TubHalf _half = state.getValue(HALF);
		if (_half == TubHalf.front) {
			BlockPos blockpos = pos.below();
			BlockState blockstate = worldIn.getBlockState(blockpos);
			if (blockstate.getBlock() == state.getBlock() && blockstate.getValue(HALF) == TubHalf.back) {
				worldIn.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
				worldIn.levelEvent(player, 2001, blockpos, getId(blockstate));
			}
		}
	}

	public BlockState playerWillDestroy(Level worldIn, BlockPos pos, BlockState state, Player player) {
		if (!worldIn.isClientSide && player.isCreative()) {
			preventCreativeDropFromBottomPart(worldIn, pos, state, player);
		}

		return super.playerWillDestroy(worldIn, pos, state, player);
	}
	
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos blockPos = context.getClickedPos();
		// Placement needs the clicked cell to be below the build limit and the cell one step in
		// the look direction to be replaceable; returning null cancels placement. FACING is the
		// opposite of the look direction.
		if (blockPos.getY() < context.getLevel().getMaxBuildHeight() && context.getLevel().getBlockState(blockPos.relative(context.getHorizontalDirection())).canBeReplaced(context)) {
			Level level = context.getLevel();
			boolean powered = level.hasNeighborSignal(blockPos) || level.hasNeighborSignal(blockPos.above());
			return this.defaultBlockState()
					.setValue(FACING, context.getHorizontalDirection().getOpposite())
					.setValue(HALF, TubHalf.back);
		} else {
			return null;
		}
	}
	
	/**
	 * Drains only a waterlogged half, clearing the flag with update flags 3 and returning a water
	 * bucket; a dry half is left alone and yields an empty stack.
	 */
	public ItemStack pickupBlock(@Nullable Player player, LevelAccessor world, BlockPos pos, BlockState state) {
		if (state.getValue(BlockStateProperties.WATERLOGGED)) {
			world.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, false), 3);
			return new ItemStack(Items.WATER_BUCKET);
		} else {
			return ItemStack.EMPTY;
		}
	}

	public InteractionResult useWithoutItem(BlockState state, Level worldIn, BlockPos pos,
			Player player, BlockHitResult hit) {
		// Water is toggled only when the player is riding something and uses the front half, whose
		// back partner is one step along FACING. Any other use, including a riding player on the
		// back half, goes to the seating branch.
		if (player.getVehicle() != null && state.getValue(HALF) == TubHalf.front) {
			if (state.getValue(WATERLOGGED)) {
				pickupBlock(player, worldIn, pos, state);
				BlockPos backPos = pos.relative(state.getValue(FACING));
				BlockState backState = worldIn.getBlockState(backPos);
				if (backState.is(CustomBlocks.BLOCK_BATHTUB.get())) {
					pickupBlock(player, worldIn, backPos, backState);
				}
			}
			else {
				// Fills both halves with a water source through placeLiquid, then plays a splash
				// with a null player so no nearby listener is excluded.
				placeLiquid(worldIn, pos, state, Fluids.WATER.getSource().defaultFluidState());
				BlockPos backPos = pos.relative(state.getValue(FACING));
				BlockState backState = worldIn.getBlockState(backPos);
				if (backState.is(CustomBlocks.BLOCK_BATHTUB.get())) {
					placeLiquid(worldIn, backPos, backState, Fluids.WATER.getSource().defaultFluidState());
				}
				worldIn.playSound(null, pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 1.0f, 1.0f);
			}
		}
		else {
			if (!worldIn.isClientSide) {
				// On the server only, a DummyEntity is obtained for this position with -0.1f and
				// true, and the player is passed to its ride method; every path returns CONSUME.
				DummyEntity dummy = DummyEntity.getEntity(-0.1f, worldIn, pos, true);
				dummy.ride(player);
			}
		}
		return InteractionResult.CONSUME;
	}
	
	@Override
	public void setPlacedBy(Level worldIn, BlockPos pos, BlockState state, LivingEntity placer,
			ItemStack stack) {
		// The front half goes one block in the placer's facing direction, copying this state's
		// FACING and WATERLOGGED, with update flags 3.
		worldIn.setBlock(pos.relative(placer.getDirection()), state.setValue(HALF, TubHalf.front), 3);
	}
	
	public boolean canSurvive(BlockState state, LevelReader worldIn, BlockPos pos) {
		BlockPos blockpos = pos.below();
		BlockState blockstate = worldIn.getBlockState(blockpos);
		// A back half needs a sturdy upward face beneath it; a front half survives only when the
		// block beneath it is this block.
		return state.getValue(HALF) == TubHalf.back
				? blockstate.isFaceSturdy(worldIn, blockpos, Direction.UP)
				: blockstate.is(this);
	}

	public PushReaction getPistonPushReaction(BlockState state) {
		return PushReaction.DESTROY;
	}

	@OnlyIn(Dist.CLIENT)
	public long getSeed(BlockState state, BlockPos pos) {
		return Mth.getSeed(pos.getX(), pos.below(state.getValue(HALF) == TubHalf.back ? 0 : 1).getY(),
				pos.getZ());
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(HALF, FACING, WATERLOGGED);
	}

	public static enum TubHalf implements StringRepresentable {
		/**
		 * The lower-case constants serialize directly as the state values back and front.
		 */
		back, front;

		public String getSerializedName() {
			return this.name().toLowerCase();
		}
	}
	
}
