package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.WarningAlarmBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Counts the alarm's cooldown down each tick. Once it reaches 0 the block is asked to sound the
 * alarm, which sets the cooldown again to the alarm type's period.
 */
public class WarningAlarmBlockEntity extends BlockEntity {

	/**
	 * Built at class load, so the alarm block holder must be registered first.
	 */
	public static final BlockEntityType<WarningAlarmBlockEntity> WARNING_ALARM = BlockEntityType.Builder.of(WarningAlarmBlockEntity::new, CustomBlocks.BLOCK_WARNING_ALARM.get()).build(null);

	/**
	 * Never saved. Only the client sounds the alarm, so only there does it rise above 0.
	 */
	public int alarmCooldownTicks = 0;

	public WarningAlarmBlockEntity(BlockPos pos, BlockState state) {
		super(WARNING_ALARM, pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, WarningAlarmBlockEntity me) {
		// Counts down only while above 0, so this never drives it negative.
		if (me.alarmCooldownTicks > 0) {
			me.alarmCooldownTicks--;
		}
		// At 0, the block is asked again every tick until something raises the cooldown. A state
		// of any other block does nothing.
		if (me.alarmCooldownTicks <= 0 && state.getBlock() instanceof WarningAlarmBlock alarmBlock) {
			alarmBlock.soundAlarmIfPowered(me, state, level, pos);
		}
	}
}
