/*
 * Lays a paved road block, a road ramp and a stone block side by side, then uses the road marker
 * item on each from above. On the road it places the white marker facing the given direction and a
 * second use removes it. On stone it places nothing and instead switches the selected marker to
 * yellow, reporting that in a chat message. The ramp then receives the incline form of the yellow
 * marker.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.RoadMarkerBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RoadMarkerTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void onRoadItPlacesTheSelectedMarkerAndASecondUseRemovesItElsewhereItCyclesTheMarker() {
        var player = host.player;
        // All three sit at y = 63 in a row along x, so each marker would land at y = 64.
        BlockPos road = new BlockPos(0, 63, 2), ramp = new BlockPos(1, 63, 2), stone = new BlockPos(2, 63, 2);
        host.level.setBlockAndUpdate(road, CustomBlocks.BLOCK_PAVED_ROAD.get().defaultBlockState());
        host.level.setBlockAndUpdate(ramp, CustomBlocks.BLOCK_PAVED_ROAD_RAMP.get().defaultBlockState());
        host.level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());

        // The first use on the road places the white marker, facing east as given to the use.
        TestHost.use(player, CustomBlocks.ITEM_ROAD_MARKER.get(), road, Direction.UP, Direction.EAST);
        BlockState marker = host.level.getBlockState(road.above());
        assertTrue(marker.is(CustomBlocks.BLOCK_ROAD_MARKER_WHITE.get()));
        assertEquals(Direction.EAST, marker.getValue(RoadMarkerBlock.FACING));
        // Using it again on the same road block removes the marker instead of placing a second
        // one.
        TestHost.use(player, CustomBlocks.ITEM_ROAD_MARKER.get(), road, Direction.UP, Direction.EAST);
        assertTrue(host.level.getBlockState(road.above()).isAir());

        TestHost.use(player, CustomBlocks.ITEM_ROAD_MARKER.get(), stone, Direction.UP, Direction.EAST);
        // The message shows the selected marker's translation key, so the text depends on that
        // block's registry name.
        assertEquals("Using marker: block.modernlife.road_marker_yellow", player.receivedMessages.get(player.receivedMessages.size() - 1).getString());
        assertTrue(host.level.getBlockState(stone.above()).isAir());
        TestHost.use(player, CustomBlocks.ITEM_ROAD_MARKER.get(), ramp, Direction.UP, Direction.SOUTH);
        // The ramp takes the incline variant of whichever marker is selected, here yellow after
        // the cycle on stone.
        assertTrue(host.level.getBlockState(ramp.above()).is(CustomBlocks.BLOCK_ROAD_MARKER_YELLOW_INCLINE.get()));
    }
}
