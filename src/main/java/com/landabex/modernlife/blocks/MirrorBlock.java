/*
 * Defines a wall-mounted panel block with a one-pixel-thick outline that turns with its horizontal
 * FACING and carries a MirrorBlockEntity. Placement tries horizontal facings in the order the
 * player is looking and keeps the first one whose attachment check passes. The same check runs
 * again through updateShape when the neighbour on the side opposite FACING changes, and the block
 * becomes air if it fails. Using the block nudges the entity's camera counter and pushes a block
 * update to clients.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.MirrorBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MirrorBlock extends Block implements EntityBlock {
	
	/**
	 * A one-box stream reduced with OR just yields that box, a 16x16 panel one pixel deep spanning
	 * z 0 to 1.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
		Block.box(0, 0, 0, 16, 16, 1)
	).reduce((v1, v2) -> {
		return Shapes.join(v1, v2, BooleanOp.OR);
	}).get();

	/**
	 * Each remaining shape is built by rotating the one before it, so all four come from
	 * SHAPE_SOUTH.
	 */
	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	
	public MirrorBlock(Properties properties) {
		super(properties);
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos blockPos, Player player, BlockHitResult rayTraceResult)
	{
	   // The counter only moves when this state belongs to the block registered as
	   // BLOCK_CCTV_SCREEN and a MirrorBlockEntity is present; otherwise nothing changes, but
	   // CONSUME is still returned.
	   if (state.is(CustomBlocks.BLOCK_CCTV_SCREEN.get()))
	   {
		   BlockEntity tileEntity = world.getBlockEntity(blockPos);
		   if (tileEntity instanceof MirrorBlockEntity) {
			   MirrorBlockEntity mirrorBlockEntity = (MirrorBlockEntity)tileEntity;
			   // Sneaking steps the counter down and a normal use steps it up; no bounds are
			   // applied here.
			   if (player.isSteppingCarefully()) {
				   mirrorBlockEntity.cctvScreenCurrentCamera--;
			   } else {
				   mirrorBlockEntity.cctvScreenCurrentCamera++;
			   }
			   
			   // Flag 2 sends the unchanged state to clients so they re-read the entity's new
			   // counter.
			   if (world.isClientSide == false)
			   {
				   ((ServerLevel)world).sendBlockUpdated(blockPos, state, state, 2);
			   }
		   }
	   }

	   return InteractionResult.CONSUME;
	}
	
	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
	{
	   // Passes the opposite of FACING to the vanilla face-attachment test.
	   return FaceAttachedHorizontalDirectionalBlock.canAttach(level, pos, state.getValue(FACING).getOpposite());
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context)
	{
		// Directions come closest-to-the-look first, so a player looking north tries FACING south
		// before the others.
		for (Direction direction : context.getNearestLookingDirections())
		{
	         if (direction.getAxis() != Direction.Axis.Y)
	         {
	            BlockState blockstate = this.defaultBlockState().setValue(FACING, direction.getOpposite());
	            if (blockstate.canSurvive(context.getLevel(), context.getClickedPos()))
	            {
	               return blockstate;
	            }
	         }
		}

		// Used when no horizontal facing passes canSurvive; this state is returned without being
		// checked.
		return this.defaultBlockState();
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos)
	{
	   // Only an update from the side opposite FACING can remove the block.
	   return direction.getOpposite() == state.getValue(FACING) && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
		
		// NORTH and any unmatched value share SHAPE_NORTH.
		switch (state.getValue(MirrorBlock.FACING)) 
		{
			case EAST: return SHAPE_EAST;
			case WEST: return SHAPE_WEST;
			case SOUTH: return SHAPE_SOUTH;
			case NORTH:
			default:
				return SHAPE_NORTH;
		}
		
   }
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// FACING must be registered here, or setValue and getValue on it would throw.
		builder.add(new Property[] { FACING });
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return MirrorBlockEntity.MIRROR.create(pos, state);
	}

}
