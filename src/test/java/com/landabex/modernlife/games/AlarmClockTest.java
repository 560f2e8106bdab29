package com.landabex.modernlife.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.AlarmClockBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.renderer.tileentity.AlarmClockBlockEntityRenderer;
import com.landabex.modernlife.tileentities.AlarmClockBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The alarm clock as the host places it and draws it on a frame. */
class AlarmClockTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void thePlacedClockFacesThePlayerAndItsRendererDrawsIt() {
        BlockPos floor = new BlockPos(2, 63, 0);
        host.level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        TestHost.use(host.player, CustomBlocks.ITEM_ALARM_CLOCK.get(), floor, Direction.UP, Direction.EAST);
        BlockPos pos = floor.above();
        BlockState state = host.level.getBlockState(pos);
        assertTrue(state.is(CustomBlocks.BLOCK_ALARM_CLOCK.get()));
        assertEquals(Direction.WEST, state.getValue(AlarmClockBlock.FACING));
        assertTrue(host.level.getBlockEntity(pos) instanceof AlarmClockBlockEntity);

        Minecraft mc = Minecraft.getInstance();
        mc.level.setBlockAndUpdate(pos, state);
        AlarmClockBlockEntityRenderer renderer = (AlarmClockBlockEntityRenderer) host.blockEntityRenderers.get(AlarmClockBlockEntity.ALARM_CLOCK);
        AlarmClockBlockEntity clock = (AlarmClockBlockEntity) mc.level.getBlockEntity(pos);
        // 7:30 in the evening: three digits, the colon, the PM dot and the moon
        mc.level.setDayTime(13500);
        renderer.render(clock, 0.0F, new PoseStack(), mc.renderBuffers().bufferSource(), 0xF000F0, OverlayTexture.NO_OVERLAY);
    }
}
