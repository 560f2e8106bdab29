/*
 * Provides a wall-mounted camera block whose horizontal FACING points away from the block it hangs
 * on. Each camera carries a CCTVCameraBlockEntity tied to the static cctvCameras collection of
 * that class. setPlacedBy numbers a new camera from the ids already in that collection, and
 * onRemove takes the camera's entity back out. Placement and updateShape both rely on canSurvive,
 * which checks the block behind the camera.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.CCTVCameraBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CCTVCameraBlock extends Block implements EntityBlock {

	/**
	 * The south-facing shape's mount starts at z 0, the north edge, where the supporting block
	 * sits; the other facings are chained rotations of it in declaration order.
	 */
	protected static final VoxelShape SHAPE_SOUTH = Stream.of(
			Block.box(6.5D, 5D, 0D, 9.5D, 8.5D, 5D),
			Block.box(6.5D, 7.75D, 4.4D, 9.5D, 10.5D, 10.1D)
			)
		.reduce((v1, v2) -> { 
			return Shapes.join(v1, v2, BooleanOp.OR);
		}).get();
	protected static final VoxelShape
		SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_SOUTH),
		SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WEST),
		SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_NORTH);
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	
	public CCTVCameraBlock(BlockBehaviour.Properties props) {
		super(props);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}
	
	public BlockState rotate(BlockState in, Rotation rotation) {
		return in.setValue(FACING, rotation.rotate(in.getValue(FACING)));
	}

	public BlockState mirror(BlockState in, Mirror mirror) {
		return in.rotate(mirror.getRotation(in.getValue(FACING)));
	}
	
	@Override
	@Deprecated
	public void onRemove(BlockState state, Level worldIn, BlockPos pos, BlockState replacement, boolean isMoving) {
		// The block entity is looked up before super.onRemove, which removes it from the level,
		// and it is then dropped from the shared camera list.
		BlockEntity te = worldIn.getBlockEntity(pos);
		if (te instanceof CCTVCameraBlockEntity) {
			CCTVCameraBlockEntity.cctvCameras.remove(te);
		}
		super.onRemove(state, worldIn, pos, replacement, isMoving);
	}

	@Override
	public BlockState updateShape(BlockState stateIn, Direction facingIn, BlockState facingState,
			LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos) {
		// Only a change on the side behind the camera, opposite FACING, is checked, and the camera
		// becomes air only when it can no longer attach there.
		return stateIn.getValue(FACING).getOpposite() == facingIn && !stateIn.canSurvive(worldIn, currentPos) ? Blocks.AIR.defaultBlockState()
				: super.updateShape(stateIn, facingIn, facingState, worldIn, currentPos, facingPos);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		// With no registered cameras the stream's max is empty and orElse(0) yields id 1; with ids
		// 2 and 5 registered the new camera gets 6.
		BlockEntity te = level.getBlockEntity(pos);
		if (te instanceof CCTVCameraBlockEntity) {
			CCTVCameraBlockEntity cctvTE = (CCTVCameraBlockEntity)te;
			// The id is one more than the highest id among the registered cameras, so it repeats
			// no live camera's id even after one of them is broken.
			cctvTE.setInternalId(CCTVCameraBlockEntity.cctvCameras.stream().mapToInt(CCTVCameraBlockEntity::getInternalId).max().orElse(0)+1);
		}
	}
	
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context)
	{
	    switch(state.getValue(FACING))
	    {
	    case NORTH:
	    	return SHAPE_NORTH;
    	case SOUTH:
    		return SHAPE_SOUTH;
    	case EAST:
    		return SHAPE_EAST;
    	case WEST:
    		return SHAPE_WEST;
    	default:
    		return SHAPE_NORTH;
	    }
	}
	
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
    	return CCTVCameraBlockEntity.CCTV_CAMERA.create(pos, state);
    }
    
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
	
    public boolean canSurvive(BlockState state, LevelReader worldIn, BlockPos pos) {
		// The camera stays only while the block on the side opposite FACING offers a sturdy face
		// toward it.
		return FaceAttachedHorizontalDirectionalBlock.canAttach(worldIn, pos, state.getValue(FACING).getOpposite());
	}
	
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Horizontal look directions are tried nearest first, each turning the camera back toward
		// the player, and the first that can attach is used. If none can, the default south-facing
		// state is returned without that check.
		for (Direction direction : context.getNearestLookingDirections()) {
	         if (direction.getAxis() != Direction.Axis.Y) {
	        	 BlockState blockstate = this.defaultBlockState().setValue(FACING, direction.getOpposite());
	            if (blockstate.canSurvive(context.getLevel(), context.getClickedPos())) {
	               return blockstate;
	            }
	         }
	      }

	      return this.defaultBlockState();
	}
	
}
