/*
 * Tests the warning alarm hanging under a stone block. One use on its bottom face sets ALARM_TYPE
 * to 2 and sends the player the message "Alarm 2". A redstone block to its east makes it POWERED
 * with light 15. The powered state is then copied to the client level, where 130 ticks must play
 * the siren exactly twice.
 */
package com.landabex.modernlife.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.WarningAlarmBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The warning alarm: use picks the alarm type, redstone powers it, and its block entity sounds it. */
class WarningAlarmTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void useCyclesToTheSirenAndThePoweredAlarmSoundsItEveryPeriod() {
        ServerLevel level = host.level;
        Minecraft mc = Minecraft.getInstance();
        BlockPos alarm = new BlockPos(5, 70, 0);
        level.setBlockAndUpdate(alarm.above(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(alarm, CustomBlocks.BLOCK_WARNING_ALARM.get().defaultBlockState());

        TestHost.use(host.player, null, alarm, Direction.DOWN, Direction.NORTH);
        assertEquals(2, level.getBlockState(alarm).getValue(WarningAlarmBlock.ALARM_TYPE));
        // Only the last message the server player received is compared.
        assertEquals("Alarm 2", host.player.receivedMessages.get(host.player.receivedMessages.size() - 1).getString());

        level.setBlockAndUpdate(alarm.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        BlockState powered = level.getBlockState(alarm);
        assertTrue(powered.getValue(WarningAlarmBlock.POWERED));
        assertEquals(15, powered.getLightEmission());

        // The siren is counted in the client level's played sounds, so the client copy must hold
        // the powered state before ticking.
        mc.level.setBlockAndUpdate(alarm, powered);
        host.tick(130);
        // Collections.frequency counts every play, so one play too many or too few within the 130
        // ticks fails the test.
        assertEquals(2, Collections.frequency(mc.level.playedSounds, CustomBlocks.SOUND_WARNINGALARM_SIREN.get()));
    }
}
