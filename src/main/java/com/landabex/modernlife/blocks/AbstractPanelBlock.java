package com.landabex.modernlife.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

/**
 * Base for thin panels that lie on the floor, hang from the ceiling or stand against a wall. FACE
 * says which, and FACING turns a wall panel: the panel sits on the side opposite FACING, as with
 * other face-attached blocks. Subclasses add FACING and FACE in createBlockStateDefinition.
 */
public abstract class AbstractPanelBlock extends FaceAttachedHorizontalDirectionalBlock {

	public AbstractPanelBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	/**
	 * A panel holds itself up, so it needs no supporting block and never falls off.
	 */
	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Placement against any side is allowed, even against air, and no neighbour change makes
		// the panel drop.
		return true;
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The panel goes against the side the player looks at most directly: looking down gives a
		// floor panel, looking up a ceiling panel, both turned the way the player faces; otherwise
		// a wall panel facing back toward the player. A state is always returned.
		Direction direction = context.getNearestLookingDirection();
		// Looking straight down, for example, gives a floor panel turned the way the player faces.
		if (direction.getAxis() == Direction.Axis.Y) {
			return this.defaultBlockState()
					.setValue(FACE, direction == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
					.setValue(FACING, context.getHorizontalDirection());
		}
		return this.defaultBlockState()
				.setValue(FACE, AttachFace.WALL)
				.setValue(FACING, direction.getOpposite());
	}
}
