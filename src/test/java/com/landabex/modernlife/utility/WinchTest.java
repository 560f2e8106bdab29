/*
 * Tests a winch hanging under stone. Each use with chain adds a link below it. Once powered by a
 * redstone block, its ticks raise the anchor blocks hung from the chain by one layer, taking the
 * link they replace into the winch's inventory. A sneak-use with an empty hand then gives that
 * chain to the player. The second test powers the winch with no anchor and checks that it takes
 * back the lower link. The two tests build at x 8 and x 14 so they do not overlap.
 */
package com.landabex.modernlife.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.WinchBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.WinchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A ceiling winch: chain is fed in by hand, and redstone makes its tick haul the anchored load up one layer. */
class WinchTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void chainIsLoweredByHandAndThePoweredWinchHaulsTheAnchorVolumeUpOneLayer() {
        ServerLevel level = host.level;
        ServerPlayer player = host.player;
        BlockPos winch = new BlockPos(8, 70, 0);
        level.setBlockAndUpdate(winch.above(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(winch, CustomBlocks.BLOCK_WINCH.get().defaultBlockState());
        WinchBlockEntity winchEntity = (WinchBlockEntity) level.getBlockEntity(winch);

        TestHost.use(player, Items.CHAIN, winch, Direction.DOWN, Direction.NORTH);
        // After the use, the player's main hand is empty: the chain went into the winch.
        assertTrue(player.getMainHandItem().isEmpty());
        TestHost.use(player, Items.CHAIN, winch, Direction.DOWN, Direction.NORTH);
        assertTrue(level.getBlockState(winch.below(1)).is(Blocks.CHAIN));
        // Two uses have made two links, at y 69 and y 68.
        assertTrue(level.getBlockState(winch.below(2)).is(Blocks.CHAIN));

        BlockPos anchor = winch.below(3);
        level.setBlockAndUpdate(anchor, CustomBlocks.BLOCK_WINCH_ANCHOR.get().defaultBlockState());
        // A second anchor east of the first, which no chain holds, must move too. This shows the
        // whole connected anchor volume is raised.
        level.setBlockAndUpdate(anchor.east(), CustomBlocks.BLOCK_WINCH_ANCHOR.get().defaultBlockState());
        level.setBlockAndUpdate(winch.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(level.getBlockState(winch).getValue(WinchBlock.POWERED));
        host.tick(8);

        // The anchors move from y 67 to y 68, the place of the lower link. The link is gone from
        // the world and counted once in the winch inventory, while the upper link at y 69 stays.
        assertTrue(level.getBlockState(anchor.above()).is(CustomBlocks.BLOCK_WINCH_ANCHOR.get()));
        assertTrue(level.getBlockState(anchor.above().east()).is(CustomBlocks.BLOCK_WINCH_ANCHOR.get()));
        assertTrue(level.getBlockState(anchor).isAir());
        assertTrue(level.getBlockState(anchor.east()).isAir());
        assertTrue(level.getBlockState(winch.below(1)).is(Blocks.CHAIN));
        assertEquals(1, winchEntity.getInventoryChainCount());
        assertTrue(level.playedSounds.contains(SoundEvents.CHAIN_STEP));

        // Sneaking is switched off again straight after the use, because the player is shared with
        // the other test.
        player.setShiftKeyDown(true);
        TestHost.use(player, null, winch, Direction.DOWN, Direction.NORTH);
        player.setShiftKeyDown(false);
        assertEquals(0, winchEntity.getInventoryChainCount());
        // The one stored chain is now in the player's inventory.
        assertEquals(1, player.getInventory().countItem(Items.CHAIN));
    }

    @Test
    void thePoweredWinchTakesBackABareChainThatEndsInAir() {
        ServerLevel level = host.level;
        BlockPos winch = new BlockPos(14, 70, 0);
        level.setBlockAndUpdate(winch.above(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(winch, CustomBlocks.BLOCK_WINCH.get().defaultBlockState());
        WinchBlockEntity winchEntity = (WinchBlockEntity) level.getBlockEntity(winch);
        TestHost.use(host.player, Items.CHAIN, winch, Direction.DOWN, Direction.NORTH);
        TestHost.use(host.player, Items.CHAIN, winch, Direction.DOWN, Direction.NORTH);

        level.setBlockAndUpdate(winch.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        host.tick(8);
        // With nothing on the chain, the powered winch still pulls in the lower link at y 68,
        // leaving air, and keeps one chain.
        assertTrue(level.getBlockState(winch.below(2)).isAir());
        assertTrue(level.getBlockState(winch.below(1)).is(Blocks.CHAIN));
        assertEquals(1, winchEntity.getInventoryChainCount());
    }
}
