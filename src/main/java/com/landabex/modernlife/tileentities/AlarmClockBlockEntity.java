/*
 * Defines the alarm clock's block entity: its type is built once from a constructor reference
 * bound to the alarm clock block, and each instance holds only its position and state, with no
 * extra data saved or synced.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlarmClockBlockEntity extends BlockEntity {

	public static final BlockEntityType<AlarmClockBlockEntity> ALARM_CLOCK
			= BlockEntityType.Builder.of(AlarmClockBlockEntity::new, CustomBlocks.BLOCK_ALARM_CLOCK.get()).build(null);
	
	private static final Logger LOGGER = LogManager.getLogger();

	
	public AlarmClockBlockEntity(BlockPos pPos, BlockState pBlockState) {
		super(ALARM_CLOCK, pPos, pBlockState);
	}
}
