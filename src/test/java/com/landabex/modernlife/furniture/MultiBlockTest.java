/*
 * Checks that pieces made of several blocks place every part from one click and lose every part
 * when one part is broken. Each parameterized case lists its part property, each part's offset
 * from the clicked spot as placed while looking north, the expected serialized part name at that
 * offset, and the index of the part to break. Pieces are built at x positions four apart on z 200
 * over a stone pad; the bed sleeping test uses its own spot on z 220.
 */
package com.landabex.modernlife.furniture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;
import java.util.stream.Stream;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.BathtubBlock;
import com.landabex.modernlife.blocks.DeluxeBedBlock;
import com.landabex.modernlife.blocks.StreetLightBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Job 4: placing one part of a multi-block piece places the rest, and breaking any part removes the set. */
class MultiBlockTest {
    static Launcher host;
    static ServerLevel level;
    static ServerPlayer player;
    /**
     * Shared placement counter; pieces sit column × 4 apart on x so four-wide pads never overlap.
     */
    static int column;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
        level = host.level;
        player = host.player;
    }

    /**
     * Offsets for pieces made of two blocks stacked one over the other, reused by four cases.
     */
    static BlockPos[] twoHigh = {BlockPos.ZERO, BlockPos.ZERO.above()};

    /** Each piece as placed by a player looking north: the part property, the parts by position, and the part broken. */
    static Stream<Arguments> pieces() {
        // The vanilla double-block half property is used by the pieces that name their parts lower
        // and upper.
        Property<?> half = BlockStateProperties.DOUBLE_BLOCK_HALF;
        // The bed's parts go origin, north, north-east and east, and its last argument breaks
        // top_right; the street light breaks its middle mid part and the music stand its lower
        // part.
        return Stream.of(
            Arguments.of("deluxe bed", (Supplier<Item>) CustomBlocks.ITEM_DELUXE_BED::get, DeluxeBedBlock.CORNER,
                new BlockPos[] {BlockPos.ZERO, BlockPos.ZERO.north(), BlockPos.ZERO.north().east(), BlockPos.ZERO.east()},
                new String[] {"bottom_left", "top_left", "top_right", "bottom_right"}, 2),
            Arguments.of("bathtub", (Supplier<Item>) CustomBlocks.ITEM_BATHTUB::get, BathtubBlock.HALF,
                new BlockPos[] {BlockPos.ZERO, BlockPos.ZERO.north()}, new String[] {"back", "front"}, 1),
            Arguments.of("hot water heater", (Supplier<Item>) CustomBlocks.ITEM_HOT_WATER_HEATER::get, half, twoHigh, new String[] {"lower", "upper"}, 1),
            Arguments.of("lantern post", (Supplier<Item>) CustomBlocks.ITEM_LANTERN_POST::get, half, twoHigh, new String[] {"lower", "upper"}, 1),
            Arguments.of("music stand", (Supplier<Item>) CustomBlocks.ITEM_MUSIC_STAND::get, half, twoHigh, new String[] {"lower", "upper"}, 0),
            Arguments.of("refrigerator", (Supplier<Item>) CustomBlocks.ITEM_REFRIGERATOR::get, half, twoHigh, new String[] {"lower", "upper"}, 1),
            Arguments.of("street light", (Supplier<Item>) CustomBlocks.ITEM_STREET_LIGHT::get, StreetLightBlock.PART,
                new BlockPos[] {BlockPos.ZERO, BlockPos.ZERO.above(1), BlockPos.ZERO.above(2), BlockPos.ZERO.above(3), BlockPos.ZERO.above(4)},
                new String[] {"bottom", "mid", "mid", "mid", "top"}, 2));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("pieces")
    void placingOnePartPlacesTheRestAndBreakingOneRemovesThemAll(String name, Supplier<Item> item, Property<?> part, BlockPos[] offsets, String[] parts, int broken) {
        BlockPos origin = new BlockPos(column++ * 4, 64, 200);
        // A 4×4 stone pad at y 63, x -1..2 and z -2..1, covers the bed's 2×2 footprint and every
        // single-column piece with margin.
        for (int x = -1; x <= 2; x++) {
            for (int z = -2; z <= 1; z++) level.setBlockAndUpdate(origin.offset(x, -1, z), Blocks.STONE.defaultBlockState());
        }
        Block block = ((BlockItem) item.get()).getBlock();
        // One click on top of the stone below the origin, looking north, must place every part.
        TestHost.use(player, item.get(), origin.below(), Direction.UP, Direction.NORTH);

        for (int i = 0; i < offsets.length; i++) {
            BlockState state = level.getBlockState(origin.offset(offsets[i]));
            assertTrue(state.is(block), name + " part " + parts[i] + " placed, found " + state);
            // Part values are compared by serialized name, so the property's values must be
            // StringRepresentable.
            assertEquals(parts[i], ((StringRepresentable) state.getValue(part)).getSerializedName(), name);
        }

        // Swapping the ground below the origin sends a neighbour update while still giving
        // support; the piece must survive it.
        level.setBlockAndUpdate(origin.below(), Blocks.COBBLESTONE.defaultBlockState());
        assertTrue(level.getBlockState(origin).is(block), name + " kept on new ground");

        // Breaking through the player's game mode goes the same way as a player breaking a block,
        // and every listed part must then be air.
        player.gameMode.destroyBlock(origin.offset(offsets[broken]));
        for (int i = 0; i < offsets.length; i++) {
            assertTrue(level.getBlockState(origin.offset(offsets[i])).isAir(), name + " part " + parts[i] + " left after breaking " + parts[broken]);
        }
    }

    @Test
    void theDeluxeBedPutsTheSleeperInItsTopCorner() {
        BlockPos bed = new BlockPos(0, 64, 220);
        // Stone under x 0..1 and z -1..0 is the bed's footprint when placed looking north.
        for (int x = 0; x <= 1; x++) {
            for (int z = -1; z <= 0; z++) level.setBlockAndUpdate(bed.offset(x, -1, z), Blocks.STONE.defaultBlockState());
        }
        TestHost.use(player, CustomBlocks.ITEM_DELUXE_BED.get(), bed.below(), Direction.UP, Direction.NORTH);

        // A null item is an empty-hand use, here on bed.east(), which is the bed's bottom_right
        // part.
        TestHost.use(player, null, bed.east(), Direction.UP, Direction.NORTH);

        assertTrue(player.isSleeping());
        // The sleeper is moved to the top-right part, one block north of the clicked bottom-right
        // part.
        assertEquals(bed.east().north(), player.getSleepingPos().orElseThrow(), "the bottom right corner sends the sleeper to the top right");
        // Waking the player keeps later tests from starting with a sleeping player.
        player.stopSleeping();
    }
}
