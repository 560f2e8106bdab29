/*
 * Tests the light switch, the lamps and fan it powers through a wall, and the street light. A
 * stone wall gets the switch on its north side, a wall bulb on its south side, a tile light below
 * it and a ceiling fan to its east. Using the switch toggles its POWERED state and plays a lever
 * click. It also sends a strong signal of 15 into the wall, which is how the other blocks are
 * reached. assertLit then checks all three powered blocks with one on/off flag. The street light
 * test places it from its item and compares light at the bottom and top.
 */
package com.landabex.modernlife.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.CeilingFanBlock;
import com.landabex.modernlife.blocks.LightBulbBlock;
import com.landabex.modernlife.blocks.LightSwitchBlock;
import com.landabex.modernlife.blocks.TileLightBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The light switch and the lamps it powers through its wall, and the street light. */
class LightBlocksTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void theSwitchPowersItsWallAndTheBulbTileLightAndFanFollow() {
        ServerLevel level = host.level;
        BlockPos wall = new BlockPos(10, 70, 0);
        BlockPos lightSwitch = wall.north();
        BlockPos bulb = wall.south();
        BlockPos tileLight = wall.below();
        BlockPos fan = wall.east();
        level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        // The fan east of the wall gets a stone block directly above it.
        level.setBlockAndUpdate(fan.above(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(lightSwitch, CustomBlocks.BLOCK_LIGHT_SWITCH.get().defaultBlockState().setValue(LightSwitchBlock.FACING, Direction.NORTH));
        level.setBlockAndUpdate(bulb, CustomBlocks.BLOCK_LIGHT_BULB.get().defaultBlockState().setValue(LightBulbBlock.FACE, AttachFace.WALL).setValue(LightBulbBlock.FACING, Direction.SOUTH));
        level.setBlockAndUpdate(tileLight, CustomBlocks.BLOCK_TILE_LIGHT.get().defaultBlockState());
        level.setBlockAndUpdate(fan, CustomBlocks.BLOCK_CEILING_FAN.get().defaultBlockState());

        TestHost.use(host.player, null, lightSwitch, Direction.NORTH, Direction.SOUTH);
        assertTrue(level.getBlockState(lightSwitch).getValue(LightSwitchBlock.POWERED));
        assertTrue(level.playedSounds.contains(SoundEvents.LEVER_CLICK));
        // getDirectSignalTo sums the strongest direct signal entering the wall from its
        // neighbours. A value of 15 means the switch strongly powers the wall block, not only the
        // blocks next to the switch.
        assertEquals(15, level.getDirectSignalTo(wall));
        assertLit(level.getBlockState(bulb), level.getBlockState(tileLight), level.getBlockState(fan), true);

        TestHost.use(host.player, null, lightSwitch, Direction.NORTH, Direction.SOUTH);
        assertFalse(level.getBlockState(lightSwitch).getValue(LightSwitchBlock.POWERED));
        assertEquals(0, level.getDirectSignalTo(wall));
        assertLit(level.getBlockState(bulb), level.getBlockState(tileLight), level.getBlockState(fan), false);
    }

    /**
     * One flag sets every expected value: the bulb and tile light must be POWERED and emit 15 when
     * on, or be unpowered and emit 0 when off. The fan speed must be 1 or 0 to match.
     */
    private static void assertLit(BlockState bulb, BlockState tileLight, BlockState fan, boolean on) {
        assertEquals(on, bulb.getValue(LightBulbBlock.POWERED));
        assertEquals(on ? 15 : 0, bulb.getLightEmission());
        assertEquals(on, tileLight.getValue(TileLightBlock.POWERED));
        assertEquals(on ? 15 : 0, tileLight.getLightEmission());
        assertEquals(on ? 1 : 0, fan.getValue(CeilingFanBlock.SPEED));
    }

    @Test
    void thePlacedStreetLightShinesFromItsTop() {
        ServerLevel level = host.level;
        BlockPos floor = new BlockPos(20, 63, 0);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // The street light is placed by using its item on the floor's top face, facing north.
        TestHost.use(host.player, CustomBlocks.ITEM_STREET_LIGHT.get(), floor, Direction.UP, Direction.NORTH);

        // The block just above the floor gives no light, while the block five above the floor
        // gives 15, so the light comes from the top.
        assertEquals(0, level.getBlockState(floor.above()).getLightEmission());
        assertEquals(15, level.getBlockState(floor.above(5)).getLightEmission());
    }
}
