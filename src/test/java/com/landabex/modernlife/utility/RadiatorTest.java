/*
 * Checks that a choice on the radiator screen reaches the server block and that the heated
 * radiator melts ice. The radiator is placed in both the server level and the client level,
 * because the screen opens from the client copy. Eight ice blocks surround it. Twenty unheated
 * ticks leave all eight frozen. A click on the screen's high button then sets HEAT to high on the
 * server and closes the screen, and 200 ticks turn at least one ice block to water.
 */
package com.landabex.modernlife.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.RadiatorBlock;
import com.landabex.modernlife.blocks.gui.RadiatorScreen;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The radiator screen's choice reaches the server block, and its block entity melts ice. */
class RadiatorTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void theScreensHighButtonHeatsTheRadiatorWhichLightsUpAndMeltsIceAround() {
        ServerLevel level = host.level;
        Minecraft mc = Minecraft.getInstance();
        BlockPos radiator = new BlockPos(2, 64, 0);
        BlockState placed = CustomBlocks.BLOCK_RADIATOR.get().defaultBlockState();
        level.setBlockAndUpdate(radiator.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(radiator, placed);
        // useWithoutItem is called on the client level, so it must hold the same block state as
        // the server.
        mc.level.setBlockAndUpdate(radiator, placed);
        List<BlockPos> ice = new ArrayList<>();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            ice.add(radiator.relative(d));
            // A step in d, then a step to d's clockwise side, reaches a corner; for example north
            // then east gives north-east. With the four sides this makes eight ice positions.
            ice.add(radiator.relative(d).relative(d.getClockWise()));
        }
        ice.forEach(pos -> level.setBlockAndUpdate(pos, Blocks.ICE.defaultBlockState()));
        // This baseline shows that the radiator's default heat melts nothing in 20 ticks, so the
        // later melting comes from the high setting.
        host.tick(20);
        ice.forEach(pos -> assertTrue(level.getBlockState(pos).is(Blocks.ICE)));

        mc.level.getBlockState(radiator).useWithoutItem(mc.level, mc.player, TestHost.hit(radiator, Direction.NORTH));
        RadiatorScreen screen = (RadiatorScreen) mc.screen;
        // The high button is taken as child index 3 of the screen, so this depends on the order
        // the screen adds its widgets.
        AbstractWidget high = (AbstractWidget) screen.children().get(3);
        // Clicks one pixel inside the button's top-left corner with mouse button 0, the left
        // button.
        screen.mouseClicked(high.getX() + 1, high.getY() + 1, 0);

        assertNull(mc.screen);
        BlockState heated = level.getBlockState(radiator);
        assertEquals(RadiatorBlock.HeatType.high, heated.getValue(RadiatorBlock.HEAT));
        // The high setting makes the block emit light 7.
        assertEquals(7, heated.getLightEmission());
        host.tick(200);
        // anyMatch needs only one of the eight ice blocks to have become water within the 200
        // ticks.
        assertTrue(ice.stream().anyMatch(pos -> level.getBlockState(pos).is(Blocks.WATER)));
    }
}
