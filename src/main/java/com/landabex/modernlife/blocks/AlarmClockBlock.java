package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.AlarmClockBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Alarm clock facing the player who placed it. Its block entity holds nothing; the renderer
 * draws the time on the face the FACING property turns it to.
 */
public class AlarmClockBlock extends StandardHorizontalBlock implements EntityBlock {

	public AlarmClockBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Each clock gets its own ALARM_CLOCK block entity for its position and state.
		return AlarmClockBlockEntity.ALARM_CLOCK.create(pos, state);
	}
}
