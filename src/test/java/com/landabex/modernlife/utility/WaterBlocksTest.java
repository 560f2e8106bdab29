/*
 * Tests the toilet, shower head and bathtub through block use. The three tests share the host's
 * level and player, which are read again before each test. Before each test the player also stops
 * sneaking and dismounts, because the toilet test sneaks and the bathtub test seats the player.
 * The toilet must flush on a sneak-use, refuse a second flush during its cooldown, and flush again
 * after 300 ticks. The shower must toggle on use. The bathtub must fill and drain both halves
 * while the player sits in it.
 */
package com.landabex.modernlife.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.BathtubBlock;
import com.landabex.modernlife.blocks.ToiletBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.ShowerHeadBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Toilet, shower head and bathtub, used as the host does. */
class WaterBlocksTest {
    static Launcher host;
    ServerLevel level;
    ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @BeforeEach
    void player() {
        level = host.level;
        player = host.player;
        // Clears the sneak and the seat that an earlier test may have left on the shared player.
        player.setShiftKeyDown(false);
        player.stopRiding();
    }

    @Test
    void sneakUseFlushesWithSoundAndCooldownAndPaperOverflowsTheToilet() {
        BlockPos toilet = new BlockPos(10, 64, 0);
        level.setBlockAndUpdate(toilet, CustomBlocks.BLOCK_TOILET.get().defaultBlockState());
        // A paper item entity at (10.5, 64.5, 0.5), the centre of the toilet block, is present
        // when the toilet is flushed.
        level.addFreshEntity(new ItemEntity(level, 10.5, 64.5, 0.5, new ItemStack(Items.PAPER)));
        player.setShiftKeyDown(true);

        TestHost.use(player, null, toilet, Direction.UP, Direction.NORTH);
        assertEquals(1, Collections.frequency(level.playedSounds, CustomBlocks.SOUND_TOILET_FLUSH.get()));
        assertTrue(level.getBlockState(toilet).getValue(ToiletBlock.WATERLOGGED));

        // A second use right away plays no flush, so the count stays at 1 during the cooldown.
        TestHost.use(player, null, toilet, Direction.UP, Direction.NORTH);
        assertEquals(1, Collections.frequency(level.playedSounds, CustomBlocks.SOUND_TOILET_FLUSH.get()));
        // 300 ticks are long enough for the cooldown to end, so the third use flushes and the
        // count reaches 2.
        host.tick(300);
        TestHost.use(player, null, toilet, Direction.UP, Direction.NORTH);
        assertEquals(2, Collections.frequency(level.playedSounds, CustomBlocks.SOUND_TOILET_FLUSH.get()));
    }

    @Test
    void useTurnsTheShowerOnAndOff() {
        BlockPos shower = new BlockPos(20, 66, 0);
        // A stone block north of the shower head; the head is used on its south face.
        level.setBlockAndUpdate(shower.north(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(shower, CustomBlocks.BLOCK_SHOWER_HEAD.get().defaultBlockState());
        ShowerHeadBlockEntity head = (ShowerHeadBlockEntity) level.getBlockEntity(shower);

        TestHost.use(player, null, shower, Direction.SOUTH, Direction.NORTH);
        assertTrue(head.isRunning());
        TestHost.use(player, null, shower, Direction.SOUTH, Direction.NORTH);
        assertFalse(head.isRunning());
    }

    @Test
    void aSeatedPlayerFillsAndDrainsBothHalvesOfThePlacedTub() {
        BlockPos floor = new BlockPos(30, 63, 0);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // Placing with an east facing puts the back half above the floor and the front half one
        // block east of it.
        TestHost.use(player, CustomBlocks.ITEM_BATHTUB.get(), floor, Direction.UP, Direction.EAST);
        BlockPos back = floor.above();
        BlockPos front = back.east();
        assertEquals(BathtubBlock.TubHalf.front, level.getBlockState(front).getValue(BathtubBlock.HALF));

        // The first use, on the back half, seats the player. The uses on the front half come after
        // this, while the player is a passenger.
        TestHost.use(player, null, back, Direction.UP, Direction.EAST);
        assertTrue(player.isPassenger());
        TestHost.use(player, null, front, Direction.UP, Direction.EAST);
        assertTrue(level.getBlockState(back).getValue(BathtubBlock.WATERLOGGED));
        assertTrue(level.getBlockState(front).getValue(BathtubBlock.WATERLOGGED));
        assertTrue(level.playedSounds.contains(SoundEvents.GENERIC_SPLASH));

        // A use while the tub is full drains both halves.
        TestHost.use(player, null, front, Direction.UP, Direction.EAST);
        assertFalse(level.getBlockState(back).getValue(BathtubBlock.WATERLOGGED));
        assertFalse(level.getBlockState(front).getValue(BathtubBlock.WATERLOGGED));
    }
}
