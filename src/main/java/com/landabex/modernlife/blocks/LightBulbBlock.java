/*
 * Makes a redstone-driven light that attaches to a ceiling, wall or floor and stores whether it is
 * powered in the POWERED state. Placement and neighbour changes both read the redstone signal at
 * the bulb's position and write it to POWERED. Brightness and glow come from the functions the
 * constructor installs into the block properties, and getLightLevel gives 15 or 0 from POWERED in
 * the form those functions take. The outline is built once per instance as a ceiling shape, and
 * the wall and floor shapes derived from it are chosen in getShape from FACE and FACING.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.util.ModernLifeUtil;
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

public class LightBulbBlock extends FaceAttachedHorizontalDirectionalBlock {
	
	@Override
	protected MapCodec<LightBulbBlock> codec(){
		// Rebuilds the block from its properties alone, with a light function that returns 0 and
		// an emissive predicate that returns false, rather than the ones passed to the
		// constructor.
		return simpleCodec((props) -> new LightBulbBlock(props, (state) -> 0, (state, reader, pos) -> false));
	}

	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	
	/**
	 * Five boxes in 1/16-block units are joined with OR into one outline that hangs from the top
	 * face; get() succeeds because the stream holds five boxes.
	 */
	protected VoxelShape SHAPE_CEILING = Stream.of(
	    Block.box(6.75, 11.924999999999995, 6.725, 9.25, 13.149999999999995, 9.25),
	    Block.box(7.162500000000001, 10.950000000000001, 7.137500000000001, 8.8375, 11.925, 8.837499999999999),
	    Block.box(6.987500000000001, 12.950000000000001, 6.987500000000001, 9.012500000000001, 13.950000000000001, 8.987499999999999),
	    Block.box(7.162500000000001, 13.950000000000001, 7.137500000000001, 8.8375, 14.400000000000002, 8.812499999999998),
	    Block.box(7.4, 14.4, 7.35, 8.675, 16.0, 8.6)
  ).reduce((v1, v2) -> {return Shapes.join(v1, v2, BooleanOp.OR);}).get();
	
	/**
	 * These are instance fields, so each bulb builds its shapes when constructed, and they must
	 * stay in this order because each one is made from the one before.
	 */
	protected VoxelShape SHAPE_WALL_NORTH = ModernLifeUtil.RotateVoxelShapeXAxis(SHAPE_CEILING);
	
	/**
	 * East, south and west each come from one more clockwise turn of the previous wall shape,
	 * starting from north.
	 */
	protected VoxelShape SHAPE_WALL_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_NORTH);
	protected VoxelShape SHAPE_WALL_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_EAST);
	protected VoxelShape SHAPE_WALL_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_SOUTH);
	/**
	 * The floor shape is the north wall shape turned once more about X, which is two X-axis turns
	 * from the ceiling.
	 */
	protected VoxelShape SHAPE_FLOOR = ModernLifeUtil.RotateVoxelShapeXAxis(SHAPE_WALL_NORTH);
	
	@Override
	public BlockState rotate(BlockState state, Rotation rotation)
	{
		// Structure rotation leaves FACE and FACING unchanged, so a rotated bulb keeps its
		// original attachment and facing; mirror below does the same.
		return state;
	}
	
	@Override
	public BlockState mirror(BlockState state, Mirror mirrorIn)
	{
		return state;
	}
	
	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag)
	{
		// Adds a fixed line to the item tooltip on the client.
		list.add(Component.literal("Requires redstone power to operate"));
	}
	
	/**
	 * lightLevelFn and emissiveRenderFn are set on props before super runs, so the block's light
	 * and glow are worked out per state by these functions.
	 */
	public LightBulbBlock(Properties props, ToIntFunction<BlockState> lightLevelFn, StatePredicate emissiveRenderFn) {
		super(props
			.lightLevel(lightLevelFn)
			.emissiveRendering(emissiveRenderFn));
		// The default state hangs from the ceiling, faces north and is unpowered.
		this.registerDefaultState(this.stateDefinition.any()
			.setValue(FACE, AttachFace.CEILING)
			.setValue(FACING, Direction.NORTH)
			.setValue(POWERED, false)
		);
	}
	
	/**
	 * Has the ToIntFunction<BlockState> shape, giving full light 15 when POWERED is true and 0
	 * otherwise.
	 */
	public static int getLightLevel(BlockState state) {
		if (state.getValue(POWERED)) {
			return 15;
		}
		return 0;
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		boolean signal = false;
		BlockPos pos = context.getClickedPos();
		// Reads whether the position being placed into already receives redstone power, so a bulb
		// placed beside a powered source starts lit.
		signal = context.getLevel().hasNeighborSignal(pos);
		BlockState superState = super.getStateForPlacement(context);
		// When the parent gives null, the default state is used instead, so placement still yields
		// a north-facing ceiling bulb.
		if (superState == null) {
			superState = this.defaultBlockState();
		}
		return superState.setValue(POWERED, signal);
	}
	
	public void neighborChanged(BlockState state, Level world, BlockPos pos, Block block, BlockPos neighborPos, boolean isMoving) {
		boolean signal = world.hasNeighborSignal(pos);
		// Writes only when the signal differs from POWERED and ignores updates caused by a block
		// of this same block; flag 2 sends the change to clients without notifying neighbours.
		if (block != this && signal != state.getValue(POWERED)) {
			world.setBlock(pos, state.setValue(POWERED, signal), 2);
		}
	}
	
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACE, FACING, POWERED);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
		// WALL uses FACING to pick one of four rotated shapes, and any other FACING on a wall
		// falls to the floor shape; FLOOR uses the floor shape, and any other face uses the
		// ceiling shape.
		switch (state.getValue(FACE)) {
			case CEILING:
				return SHAPE_CEILING;
			case WALL:
				switch (state.getValue(FACING)) {
					case NORTH:
						return SHAPE_WALL_NORTH;
					case EAST:
						return SHAPE_WALL_EAST;
					case WEST:
						return SHAPE_WALL_WEST;
					case SOUTH:
						return SHAPE_WALL_SOUTH;
					default:
						return SHAPE_FLOOR;
				}
			case FLOOR:
				return SHAPE_FLOOR;
			default:
				return SHAPE_CEILING;
		}
	}
	
}
