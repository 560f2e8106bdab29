/*
 * Tests that a channel chosen on the wireless screen reaches the server and that a powered
 * transmitter powers only the receivers on its channel. A transmitter and two receivers are placed
 * from their items onto stone, and a floor bulb sits on each receiver to show its output. The
 * transmitter and one receiver are set to channel 7 through the client screen. The other receiver
 * stays at channel 0. A redstone block west of the transmitter then gives it POWER 15, and only
 * the bulb on the tuned receiver lights.
 */
package com.landabex.modernlife.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.LightBulbBlock;
import com.landabex.modernlife.blocks.PowerTransmitterBlock;
import com.landabex.modernlife.blocks.gui.WirelessPowerScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.IChannelHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Channels chosen on the wireless screen reach the server; a powered transmitter powers its channel's receivers. */
class WirelessPowerTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void aPoweredTransmitterPowersTheReceiverOnTheChannelChosenOnTheScreenOnly() {
        ServerLevel level = host.level;
        BlockPos transmitter = new BlockPos(-2, 64, 0);
        BlockPos tuned = new BlockPos(-2, 64, 3);
        BlockPos other = new BlockPos(1, 64, 3);
        for (BlockPos pos : new BlockPos[] {transmitter, tuned, other}) {
            level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        }
        TestHost.use(host.player, CustomBlocks.ITEM_POWER_TRANSMITTER.get(), transmitter.below(), Direction.UP, Direction.NORTH);
        TestHost.use(host.player, CustomBlocks.ITEM_POWER_RECEIVER.get(), tuned.below(), Direction.UP, Direction.NORTH);
        TestHost.use(host.player, CustomBlocks.ITEM_POWER_RECEIVER.get(), other.below(), Direction.UP, Direction.NORTH);
        for (BlockPos receiver : new BlockPos[] {tuned, other}) {
            // Each bulb rests on its receiver's top face, so the bulb's POWERED state shows that
            // receiver's output.
            level.setBlockAndUpdate(receiver.above(), CustomBlocks.BLOCK_LIGHT_BULB.get().defaultBlockState().setValue(LightBulbBlock.FACE, AttachFace.FLOOR));
        }

        chooseChannelOnScreen(transmitter, 7);
        chooseChannelOnScreen(tuned, 7);
        assertEquals(7, ((IChannelHolder) level.getBlockEntity(transmitter)).getCurrentChannel());
        assertEquals(7, ((IChannelHolder) level.getBlockEntity(tuned)).getCurrentChannel());
        // The receiver never shown a screen keeps channel 0, so it must stay dark even while the
        // transmitter is powered.
        assertEquals(0, ((IChannelHolder) level.getBlockEntity(other)).getCurrentChannel());

        level.setBlockAndUpdate(transmitter.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // The adjacent redstone block gives the transmitter the full level of 15.
        assertEquals(15, level.getBlockState(transmitter).getValue(PowerTransmitterBlock.POWER));
        assertTrue(level.getBlockState(tuned.above()).getValue(LightBulbBlock.POWERED));
        assertFalse(level.getBlockState(other.above()).getValue(LightBulbBlock.POWERED));
    }

    /** The client's copy of the block (as the server sent it) is used, its screen opens, and digits plus Enter pick the channel. */
    private void chooseChannelOnScreen(BlockPos pos, int digit) {
        Minecraft mc = Minecraft.getInstance();
        // Copies the server's state for this position into the client level before use, so the
        // client opens the screen for the same block.
        mc.level.setBlockAndUpdate(pos, host.level.getBlockState(pos));
        mc.level.getBlockState(pos).useWithoutItem(mc.level, mc.player, TestHost.hit(pos, Direction.UP));
        WirelessPowerScreen screen = (WirelessPowerScreen) mc.screen;
        // GLFW key codes for digits equal their ASCII codes, so for 7 this sends '7', code 55.
        screen.keyPressed('0' + digit, 0, 0);
        // 257 is GLFW's Enter key code; it confirms the channel and closes the screen, which the
        // next line checks.
        screen.keyPressed(257, 0, 0);
        assertNull(mc.screen);
    }
}
