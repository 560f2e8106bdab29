/*
 * Places an alarm clock on the server and checks its block state and block entity. It then copies
 * the block to the client level and renders it at two day times, counting the rectangles the
 * renderer fills. The frame helper changes global settings before each render: the client level's
 * day time and the 24-hour config. The results therefore depend on both being set on every call.
 */
package com.landabex.modernlife.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.AlarmClockBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.renderer.tileentity.AlarmClockBlockEntityRenderer;
import com.landabex.modernlife.tileentities.AlarmClockBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The alarm clock as the host places it and draws its time on a frame. */
class AlarmClockTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void thePlacedClockFacesThePlayerAndItsRendererDrawsTheDigitsOfTheTime() {
        BlockPos floor = new BlockPos(2, 63, 0);
        host.level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        TestHost.use(host.player, CustomBlocks.ITEM_ALARM_CLOCK.get(), floor, Direction.UP, Direction.EAST);
        BlockPos pos = floor.above();
        BlockState state = host.level.getBlockState(pos);
        assertTrue(state.is(CustomBlocks.BLOCK_ALARM_CLOCK.get()));
        // Placed while the player looks east, the clock's FACING is west, toward the player.
        assertEquals(Direction.WEST, state.getValue(AlarmClockBlock.FACING));
        assertTrue(host.level.getBlockEntity(pos) instanceof AlarmClockBlockEntity);

        Minecraft mc = Minecraft.getInstance();
        // The renderer works on the client level's block entity, so the client level gets the same
        // state.
        mc.level.setBlockAndUpdate(pos, state);
        AlarmClockBlockEntityRenderer renderer = (AlarmClockBlockEntityRenderer) host.blockEntityRenderers.get(AlarmClockBlockEntity.ALARM_CLOCK);
        AlarmClockBlockEntity clock = (AlarmClockBlockEntity) mc.level.getBlockEntity(pos);
        // This global config stays off for both frames; the rectangle counts below rely on it.
        ModernLifeConfig.CLIENT.moonIndicator.set(false);
        // 7:30 in the evening in 12-hour mode: 7, 3 and 0 (3, 5 and 6 segments), the colon's two dots and the PM dot
        List<int[]> evening = frame(renderer, clock, 13500, false);
        // 3 + 5 + 6 + 2 + 1 gives 17 rectangles in all.
        assertEquals(3 + 5 + 6 + 2 + 1, evening.size());
        assertTrue(evening.stream().anyMatch(r -> r[2] == 51 && r[3] == 20 && r[0] == 55));
        // 20:15 in 24-hour mode: 2, 0, 1 and 5 (5, 6, 2 and 5 segments) and the colon, no PM dot
        List<int[]> late = frame(renderer, clock, 14250, true);
        assertEquals(5 + 6 + 2 + 5 + 2, late.size());
        // The rectangle found in the evening frame with r[2] 51 and r[3] 20 is absent from this
        // one.
        assertFalse(late.stream().anyMatch(r -> r[2] == 51 && r[3] == 20));
    }

    /** The rectangles one frame of the clock fills at this day time. */
    private static List<int[]> frame(AlarmClockBlockEntityRenderer renderer, AlarmClockBlockEntity clock, long dayTime, boolean hours24) {
        Minecraft mc = Minecraft.getInstance();
        // With tick 0 at 6:00 and 1000 ticks an hour, 13500 is 19:30 and 14250 is 20:15, the times
        // the comments above name.
        mc.level.setDayTime(dayTime);
        ModernLifeConfig.CLIENT.clock24HoursMode.set(hours24);
        // GuiGraphics.filled is shared static state; emptying it before the render leaves only
        // this frame's rectangles in it.
        GuiGraphics.filled.clear();
        renderer.render(clock, 0.0F, new PoseStack(), mc.renderBuffers().bufferSource(), 0xF000F0, OverlayTexture.NO_OVERLAY);
        // List.copyOf returns an unmodifiable copy, so the next frame's clear does not empty a
        // list already returned.
        return List.copyOf(GuiGraphics.filled);
    }
}
