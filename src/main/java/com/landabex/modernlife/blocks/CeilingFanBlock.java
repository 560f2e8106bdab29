/*
 * A ceiling-hung block whose SPEED state follows redstone: 1 while the block receives a neighbour
 * signal, 0 otherwise. The value is set once when placed, then kept in step by neighborChanged.
 * The block always defaults to the ceiling face, ignores rotation and mirroring, and uses one
 * fixed outline for every state.
 */
package com.landabex.modernlife.blocks;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class CeilingFanBlock extends FaceAttachedHorizontalDirectionalBlock  {
	
	protected MapCodec<CeilingFanBlock> codec() {
		return CeilingFanBlock.simpleCodec(CeilingFanBlock::new);
	}
	
	/**
	 * Two boxes joined by OR: a thin rod 1.5 pixels square through the top two pixels, and a
	 * full-width slab one pixel thick just beneath it. This one shape serves every state.
	 */
	protected static final VoxelShape SHAPE_NORTH = Stream.of(
			Block.box(7.25D, 14.0D, 7.25D, 8.75D, 16D, 8.75D),
			Block.box(0.0D, 16-2.05D, 0.15D, 16.0D, 16-1.05D, 16.15D)
			).reduce((v1,v2) -> Shapes.join(v1,v2, BooleanOp.OR)).get();
	
	/**
	 * Two values only: 0 means off and 1 means powered. Nothing in this class sets any other
	 * value.
	 */
	public static final IntegerProperty SPEED = IntegerProperty.create("speed", 0, 1);
	
	/**
	 * Rotation returns the state unchanged, so structure or schematic rotation leaves the fan
	 * exactly as it was; mirror below does the same.
	 */
	public BlockState rotate(BlockState state, Rotation rot) {
		return state;
	}
	
	public BlockState mirror(BlockState state, Mirror mirror) {
		return state;
	}
	
	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
	      list.add(Component.literal("Requires redstone power to operate"));
	   }


	public CeilingFanBlock(BlockBehaviour.Properties props) {
		super(props);
		// Starting from any state, SPEED is set to 0 and FACE to CEILING, so a fan with no other
		// input sits on the ceiling and stays still.
		this.registerDefaultState(this.stateDefinition.any().setValue(SPEED, 0).setValue(FACE, AttachFace.CEILING));
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		int speedValue = 0;
		boolean signal = false;
		BlockPos pos = ctx.getClickedPos();
		// The state is read at the clicked position before the block exists there. A fan placed
		// beside a lit lever therefore starts at SPEED 1 without waiting for a neighbour update.
		signal = ctx.getLevel().hasNeighborSignal(pos);
		if (signal)
		{
			speedValue = 1;
		}
		return this.defaultBlockState().setValue(SPEED, speedValue);
	}
	
	@Override
	 public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos facingPos, boolean isMoving)
	{
		 int speedValue = 0;
		 boolean signal = level.hasNeighborSignal(pos);
		 if (signal)
		 {
			 speedValue = 1;
		 }
		 // The update is skipped when the changed neighbour is itself a fan, and when the computed
		 // speed already matches. For example, with power present and SPEED already 1, nothing is
		 // written.
		 if (block != this && speedValue != state.getValue(SPEED))
		 {
			 // Flag 2 sends the new state to clients without a neighbour update, so the change
			 // does not cascade into further neighborChanged calls.
			 level.setBlock(pos, state.setValue(SPEED, speedValue), 2);
		 }
	 }
	
	/**
	 * Only FACE and SPEED are registered here, and every setValue in this class uses one of these
	 * two.
	 */
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACE, SPEED);
	}
	
	@Override
	 public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
	 {
		return SHAPE_NORTH;
	 }
}
