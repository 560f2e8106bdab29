package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.tileentities.PhotonBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The invisible light the flashlight places in front of its user. It gives the configured flashlight
 * light level until its block entity sets EXTINGUISHED, one step before removing it.
 */
public class PhotonBlock extends Block implements EntityBlock {

	/**
	 * When true, the state gives light level 0.
	 */
	public static final BooleanProperty EXTINGUISHED = BooleanProperty.create("extinguished");

	public PhotonBlock(BlockBehaviour.Properties props) {
		// Vanilla works out each state's light when its states are built. The configured level is
		// read then, not on every lookup.
		super(props.lightLevel(state -> state.getValue(EXTINGUISHED) ? 0 : ModernLifeConfig.COMMON.flashlightLightLevel.getValue()));
		// A newly placed photon starts lit.
		this.registerDefaultState(this.stateDefinition.any().setValue(EXTINGUISHED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(EXTINGUISHED);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		// No model is drawn, and getShape gives no outline, so nothing of the block shows.
		return RenderShape.INVISIBLE;
	}

	/**
	 * No outline, so the light can be neither seen nor targeted.
	 */
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return PhotonBlockEntity.PHOTON.create(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// The block entity acts on the server only, so the client gets no ticker.
		if (level.isClientSide) {
			return null;
		}
		return ModernLifeUtil.createTickerHelper(type, PhotonBlockEntity.PHOTON, (tickLevel, tickPos, tickState, blockEntity) -> {
			PhotonBlockEntity.tick(tickLevel, tickPos, tickState, blockEntity);
		});
	}
}
