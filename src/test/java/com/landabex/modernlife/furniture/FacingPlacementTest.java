/*
 * Checks that furniture placed by a player takes the facing its block class calls for, and that
 * its outline turns with that facing or rests against its support. Each case places a block
 * through TestHost.use on stone set just before, then reads the resulting state and outline back
 * from the level. A static column counter moves every placement to a new x so cases never build on
 * each other's blocks. The helpers turned, reach and assertSameShape compare outlines and are also
 * used by other furniture tests.
 */
package com.landabex.modernlife.furniture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;
import java.util.stream.Stream;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.util.ModernLifeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Job 1: a block placed by a player faces as its class says, and its outline follows that facing. */
class FacingPlacementTest {
    static Launcher host;
    static ServerLevel level;
    static ServerPlayer player;
    /**
     * Advanced once per placement and shared by both parameterized tests, so spots keep moving
     * east across the whole class run; positions are column × 3 on x.
     */
    static int column;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
        level = host.level;
        player = host.player;
    }

    /** Each block, and whether it ends up facing the player (true) or the way the player looks (false). */
    static Stream<Arguments> standingBlocks() {
        // The boolean decides the expected facing: true expects the direction opposite the look,
        // false the look itself.
        return Stream.of(
            Arguments.of("chair", (Supplier<Item>) CustomBlocks.ITEM_CHAIR::get, true),
            Arguments.of("monitor", (Supplier<Item>) CustomBlocks.ITEM_MONITOR::get, true),
            Arguments.of("dual monitor", (Supplier<Item>) CustomBlocks.ITEM_DUAL_MONITOR::get, true),
            Arguments.of("flat screen tv", (Supplier<Item>) CustomBlocks.ITEM_FLAT_SCREEN_TV::get, true),
            Arguments.of("kitchen sink", (Supplier<Item>) CustomBlocks.ITEM_KITCHEN_SINK::get, true),
            Arguments.of("night stand", (Supplier<Item>) CustomBlocks.ITEM_OAK_NIGHT_STAND::get, true),
            Arguments.of("toilet", (Supplier<Item>) CustomBlocks.ITEM_TOILET::get, true),
            Arguments.of("guitar amplifier", (Supplier<Item>) CustomBlocks.ITEM_GUITAR_AMPLIFIER::get, true),
            Arguments.of("modern bookshelf", (Supplier<Item>) CustomBlocks.ITEM_MODERN_BOOKSHELF::get, true),
            Arguments.of("barrier", (Supplier<Item>) CustomBlocks.ITEM_BARRIER::get, false),
            Arguments.of("coffee mug", (Supplier<Item>) CustomBlocks.ITEM_COFFEE_MUG::get, false),
            Arguments.of("jail bars", (Supplier<Item>) CustomBlocks.ITEM_JAIL_BARS::get, false),
            Arguments.of("floor mat", (Supplier<Item>) CustomBlocks.ITEM_FLOOR_MAT::get, false),
            Arguments.of("round table", (Supplier<Item>) CustomBlocks.ITEM_ROUND_TABLE::get, false),
            Arguments.of("microwave", (Supplier<Item>) CustomBlocks.ITEM_MICROWAVE::get, false),
            Arguments.of("stove", (Supplier<Item>) CustomBlocks.ITEM_STOVE::get, false));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("standingBlocks")
    void aFloorBlockFacesAsItsClassSaysAndItsOutlineTurnsWithIt(String name, Supplier<Item> item, boolean facesPlayer) {
        // Each block is tried with all four horizontal looks, on four separate spots.
        for (Direction look : Direction.Plane.HORIZONTAL) {
            // Stone at y 63, so the block lands at y 64 above it; z 20 keeps these spots apart
            // from the mounted cases at z 40.
            BlockPos floor = new BlockPos(column++ * 3, 63, 20);
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            // Pitch is reset to level so a pitch set elsewhere does not carry into this placement.
            player.setXRot(0.0F);
            TestHost.use(player, item.get(), floor, Direction.UP, look);

            BlockState placed = level.getBlockState(floor.above());
            Direction facing = placed.getValue(BlockStateProperties.HORIZONTAL_FACING);
            // For example a chair placed while looking NORTH must face SOUTH, and a stove placed
            // while looking NORTH must face NORTH.
            assertEquals(facesPlayer ? look.getOpposite() : look, facing, name);
            // The same state set to NORTH gives the base outline; turning it clockwise until it
            // reaches the placed facing must give the actual outline, e.g. facing WEST takes three
            // turns (NORTH to EAST to SOUTH to WEST).
            assertSameShape(turned(placed.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).getShape(level, floor.above()), facing),
                placed.getShape(level, floor.above()), name + " facing " + facing);
        }
    }

    /** Blocks that hang on the block they were placed against, and the clicked face that sets their mount. */
    static Stream<Arguments> mountedBlocks() {
        // The light bulb appears three times, once for each mount, so the same block is checked on
        // wall, floor and ceiling.
        return Stream.of(
            Arguments.of("mirror on a wall", (Supplier<Item>) CustomBlocks.ITEM_MIRROR::get, Direction.SOUTH),
            Arguments.of("cctv screen on a wall", (Supplier<Item>) CustomBlocks.ITEM_CCTV_SCREEN::get, Direction.EAST),
            Arguments.of("wall shelf", (Supplier<Item>) CustomBlocks.ITEM_OAK_WALL_SHELF::get, Direction.NORTH),
            Arguments.of("cctv camera on a wall", (Supplier<Item>) CustomBlocks.ITEM_CCTV_CAMERA::get, Direction.SOUTH),
            Arguments.of("light switch on a wall", (Supplier<Item>) CustomBlocks.ITEM_LIGHT_SWITCH::get, Direction.WEST),
            Arguments.of("light bulb on a wall", (Supplier<Item>) CustomBlocks.ITEM_LIGHT_BULB::get, Direction.NORTH),
            Arguments.of("light bulb on the floor", (Supplier<Item>) CustomBlocks.ITEM_LIGHT_BULB::get, Direction.UP),
            Arguments.of("light bulb on the ceiling", (Supplier<Item>) CustomBlocks.ITEM_LIGHT_BULB::get, Direction.DOWN));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("mountedBlocks")
    void aMountedBlockSitsAgainstItsSupportAndFallsWithIt(String name, Supplier<Item> item, Direction clickedFace) {
        // y 70 and z 40 keep these supports clear of the standing-block row.
        BlockPos support = new BlockPos(column++ * 3, 70, 40);
        level.setBlockAndUpdate(support, Blocks.STONE.defaultBlockState());
        player.setXRot(0.0F);
        // For a wall click the player looks into the wall: clicking the SOUTH face means looking
        // NORTH; for floor or ceiling the look is fixed at NORTH.
        TestHost.use(player, item.get(), support, clickedFace, clickedFace.getAxis().isVertical() ? Direction.NORTH : clickedFace.getOpposite());

        // The block lands in the neighbour across the clicked face, e.g. clicking SOUTH places it
        // one block south of the support.
        BlockPos pos = support.relative(clickedFace);
        BlockState placed = level.getBlockState(pos);
        assertTrue(placed.is(((BlockItem) item.get()).getBlock()), name + " placed");
        // Only blocks with an attach-face property are checked for their mount: UP gives FLOOR,
        // DOWN gives CEILING, any side gives WALL.
        if (placed.hasProperty(BlockStateProperties.ATTACH_FACE)) {
            AttachFace face = placed.getValue(BlockStateProperties.ATTACH_FACE);
            assertEquals(clickedFace == Direction.UP ? AttachFace.FLOOR : clickedFace == Direction.DOWN ? AttachFace.CEILING : AttachFace.WALL, face, name);
        }
        // A wall-mounted block must face away from its support, which is the clicked face itself.
        if (clickedFace.getAxis().isHorizontal()) {
            assertEquals(clickedFace, placed.getValue(BlockStateProperties.HORIZONTAL_FACING), name);
        }
        // The outline must touch the side facing the support: clicking SOUTH puts the support to
        // the north, and the outline's lowest z must be 0 so the reach towards NORTH is 1.0.
        assertEquals(1.0, reach(placed.getShape(level, pos), clickedFace.getOpposite()), 1.0E-6, name + " outline against its support");

        // Removing the support with a block update must take the mounted block with it in the same
        // step.
        level.setBlockAndUpdate(support, Blocks.AIR.defaultBlockState());
        assertTrue(level.getBlockState(pos).isAir(), name + " should fall without its support");
    }

    /** The outline of a north-facing block, given the quarter turns clockwise that lead from north to facing. */
    static VoxelShape turned(VoxelShape north, Direction facing) {
        // Facing must be one of the four horizontal directions, since the clockwise walk only ever
        // passes through those and would not end otherwise.
        VoxelShape shape = north;
        for (Direction d = Direction.NORTH; d != facing; d = d.getClockWise()) shape = ModernLifeUtil.RotateVoxelShapeClockwise(shape);
        return shape;
    }

    /** How far the outline reaches towards `side` of the block: 1.0 when it touches that face. */
    static double reach(VoxelShape shape, Direction side) {
        // Towards a positive side the reach is the outline's maximum on that axis; towards a
        // negative side it is one minus the minimum. A box spanning z 0.5 to 1.0 reaches 1.0
        // towards SOUTH and 0.5 towards NORTH.
        return side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? shape.max(side.getAxis()) : 1.0 - shape.min(side.getAxis());
    }

    static void assertSameShape(VoxelShape expected, VoxelShape actual, String message) {
        // NOT_SAME keeps space covered by exactly one of the shapes, so an empty result means both
        // cover the same space even if their boxes are split differently.
        assertFalse(Shapes.joinIsNotEmpty(expected, actual, BooleanOp.NOT_SAME), message + ": " + actual + " is not " + expected);
    }
}
