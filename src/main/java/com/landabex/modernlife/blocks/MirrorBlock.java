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

/**
 * Wall-attached block with a block entity. Using it cycles a camera counter, but only for the CCTV
 * screen block.
 */
public class MirrorBlock extends Block implements EntityBlock {
	
	/**
	 * A one-unit slab along z 0..1, used for SOUTH. The other facings rotate from it in the order
	 * west, north, east, so declaration order matters.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
		Block.m_49796_(0, 0, 0, 16, 16, 1)
	).reduce((v1, v2) -> {
		return Shapes.m_83113_(v1, v2, BooleanOp.f_82695_);
	}).get();

	protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH);
	protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST);
	protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	
	public MirrorBlock(Properties properties) {
		super(properties);
	}
	
	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos blockPos, Player player, InteractionHand hand, BlockHitResult rayTraceResult)
	{
	   // Only a state of BLOCK_CCTV_SCREEN changes the counter; any other block just returns
	   // CONSUME.
	   if (state.m_60713_(CustomBlocks.BLOCK_CCTV_SCREEN))
	   {
		   BlockEntity tileEntity = world.m_7702_(blockPos);
		   if (tileEntity instanceof MirrorBlockEntity) {
			   MirrorBlockEntity mirrorBlockEntity = (MirrorBlockEntity)tileEntity;
			   // Sneaking steps the camera back, otherwise forward. This runs on both sides, so
			   // each side changes its own counter, but only the server sends the update.
			   if (player.m_20161_()) {
				   mirrorBlockEntity.cctvScreenCurrentCamera--;
			   } else {
				   mirrorBlockEntity.cctvScreenCurrentCamera++;
			   }
			   
			   if (world.f_46443_ == false)
			   {
				   ((ServerLevel)world).m_7260_(blockPos, state, state, 2);
			   }
		   }
	   }

	   return InteractionResult.CONSUME;
	}
	
	@Override
	public boolean m_7898_(BlockState p_196260_1_, LevelReader p_196260_2_, BlockPos p_196260_3_)
	{
	   // It survives only if the block on the side opposite FACING passes the helper's attach
	   // check.
	   return FaceAttachedHorizontalDirectionalBlock.m_53196_(p_196260_2_, p_196260_3_, ((Direction)p_196260_1_.m_61143_(FACING)).m_122424_());
	}
	
	@Override
	public BlockState m_5573_(BlockPlaceContext p_196258_1_)
	{
		// Directions are tried in context order, skipping up and down. The first facing whose
		// opposite side can hold the block wins.
		for (Direction direction : p_196258_1_.m_6232_())
		{
	         if (direction.m_122434_() != Direction.Axis.Y)
	         {
	            BlockState blockstate = (BlockState)this.m_49966_().m_61124_(FACING, direction.m_122424_());
	            if (blockstate.m_60710_(p_196258_1_.m_43725_(), p_196258_1_.m_8083_()))
	            {
	               return blockstate;
	            }
	         }
		}

		// If no horizontal direction works, the default state is returned instead of null, so
		// placement still happens.
		return this.m_49966_();
	}
	
	@Override
	public BlockState m_7417_(BlockState p_196271_1_, Direction p_196271_2_, BlockState p_196271_3_, LevelAccessor p_196271_4_, BlockPos p_196271_5_, BlockPos p_196271_6_)
	{
	   // When the neighbour behind the block changes and it can no longer survive, it turns into
	   // air. Otherwise the superclass decides.
	   return p_196271_2_.m_122424_() == p_196271_1_.m_61143_(FACING) && !p_196271_1_.m_60710_(p_196271_4_, p_196271_5_) ? Blocks.f_50016_.m_49966_() : super.m_7417_(p_196271_1_, p_196271_2_, p_196271_3_, p_196271_4_, p_196271_5_, p_196271_6_);
	}
	
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
		
		// NORTH and any unexpected value share SHAPE_NORTH.
		switch ((Direction)state.m_61143_(MirrorBlock.FACING)) 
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
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(new Property[] { FACING });
	}
	
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		MirrorBlockEntity toReturn = (MirrorBlockEntity) MirrorBlockEntity.MIRROR.m_155264_(pos, state);
		
		return toReturn;
	}

}
