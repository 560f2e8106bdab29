/*
 * Makes a small light fixture attached to a face whose POWERED state follows redstone. Its light
 * level and emissive rendering come from functions passed to the constructor, and the static
 * getLightLevel is one such function, keyed on POWERED. POWERED is set from the neighbour signal
 * at placement and kept in step by neighborChanged. Rotation and mirroring leave the state
 * unchanged, and the shape is the same for every state.
 */
package com.landabex.modernlife.blocks;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class TileLightBlock extends FaceAttachedHorizontalDirectionalBlock
{
	@Override
	protected MapCodec<TileLightBlock> codec()
	{
		// The codec rebuilds the block with light 0 and no emissive rendering, not with the
		// functions given to the constructor.
		return simpleCodec(
				props -> new TileLightBlock(
						props, state -> 0, (state, getter, pos) -> false
				)
		);
	}
	
	/**
	 * A 6 by 6 plate at y 15 to 16 with a 5 by 5 plate under it at y 14 to 15, hanging from the
	 * top of the block.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
			Block.box(5, 15f, 5, 11, 16, 11),
			Block.box(5.5f, 14f, 5.5f, 10.5f, 15, 10.5f)
			)
			.reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();

	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	
	@OnlyIn(Dist.CLIENT)
	@Override
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag)
	{
		list.add(Component.literal("Requires redstone power to operate"));
	}
	
	public TileLightBlock(Properties props, ToIntFunction<BlockState> lightLevelFn, StatePredicate emissiveRenderFn)
	{
		super(props
				.lightLevel(lightLevelFn)
				.emissiveRendering(emissiveRenderFn));
		// Defaults are ceiling, north and unpowered; placement only changes POWERED.
		this.registerDefaultState(this.stateDefinition.any()
				.setValue(FACE, AttachFace.CEILING)
				.setValue(FACING, Direction.NORTH)
				.setValue(POWERED, false)
				);
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rot) {
		return state;
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirrorIn) {
		return state;
	}

	public static int getLightLevel(BlockState state)
	{
		// Gives 15 while POWERED and 0 otherwise.
		if (state.getValue(POWERED))
		{
			return 15;
		}
		return 0;
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		boolean signal = false;
		BlockPos pos = context.getClickedPos();
        // Starts powered if the position already gets a redstone signal when placed.
        signal = context.getLevel().hasNeighborSignal(pos);
        return this.defaultBlockState().setValue(POWERED, signal);
	}
	
	@Override
	public void neighborChanged(BlockState state, Level world, BlockPos pos, Block block, BlockPos neighborPos, boolean isMoving)
	{
		boolean signal = world.hasNeighborSignal(pos);
		// Ignores updates from the same block type and skips the write when POWERED already
		// matches the signal.
		if (block == this || signal == state.getValue(POWERED))
        {
			return;
        }
		// UPDATE_CLIENTS syncs the new state to clients without setting off further neighbour
		// updates.
		world.setBlock(pos, state.setValue(POWERED, signal), Block.UPDATE_CLIENTS);
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		builder.add(
				FACE,
				FACING,
				POWERED
				);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context)
	{
		// Every facing falls through to the one north shape.
		switch (state.getValue(FACING)) {
		case SOUTH:
		case EAST:
		case WEST:
		default:
		case NORTH:
			return SHAPE_NORTH;
		}
	}

}
