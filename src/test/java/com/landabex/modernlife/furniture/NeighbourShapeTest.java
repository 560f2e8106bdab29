/*
 * Checks furniture whose type, and so its outline, is chosen from the blocks around it: sofas,
 * tables, ramps, catwalks, decks, mini stools, metal ducts and wall panels. Most cases lay stone
 * with floorRow, place blocks through place, which clicks the top of the block below while looking
 * a given way, then read each block's type and sample its outline height with topAt. The order of
 * placement matters, since a block's type is read after all its neighbours are in place. Each test
 * uses its own z row so tests never touch each other's blocks.
 */
package com.landabex.modernlife.furniture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;
import java.util.stream.Stream;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.CatwalkBlock;
import com.landabex.modernlife.blocks.DeckBlock;
import com.landabex.modernlife.blocks.GlassCoffeeTableBlock;
import com.landabex.modernlife.blocks.MetalDuctBlock;
import com.landabex.modernlife.blocks.MiniStoolBlock;
import com.landabex.modernlife.blocks.RampBlock;
import com.landabex.modernlife.blocks.SmallTableBlock;
import com.landabex.modernlife.blocks.SofaBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Job 3: pieces that take their type, and with it their outline, from the blocks around them. */
class NeighbourShapeTest {
    static Launcher host;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
        level = host.level;
        player = host.player;
    }

    @Test
    void sofasInARowBecomeLeftMiddleAndRightWithArmsOnlyAtTheEnds() {
        BlockPos first = floorRow(new BlockPos(0, 64, 100), 3);
        // Sofas are placed west to east while looking north, so all end up facing SOUTH.
        for (int i = 0; i < 3; i++) place(CustomBlocks.ITEM_SOFA.get(), first.east(i), Direction.NORTH);

        SofaBlock.SofaType[] expected = {SofaBlock.SofaType.left, SofaBlock.SofaType.middle, SofaBlock.SofaType.right};
        for (int i = 0; i < 3; i++) {
            BlockState sofa = level.getBlockState(first.east(i));
            assertEquals(Direction.SOUTH, sofa.getValue(SofaBlock.FACING));
            assertEquals(expected[i], sofa.getValue(SofaBlock.TYPE));
            VoxelShape shape = sofa.getShape(level, first.east(i));
            // The outline is sampled near the west edge (x 0.1) and east edge (x 0.95): an end
            // with an arm reaches 11 pixels and the seat 7, so the left sofa shows 11 to the west
            // and the middle one 7 on both sides.
            assertEquals(i == 0 ? 11 : 7, topAt(shape, 0.1, 0.6) * 16, 1.0E-6, "west arm of sofa " + i);
            assertEquals(i == 2 ? 11 : 7, topAt(shape, 0.95, 0.6) * 16, 1.0E-6, "east arm of sofa " + i);
        }
    }

    @Test
    void tablesAndRampsJoinIntoEndsAndCorners() {
        BlockPos table = floorRow(new BlockPos(0, 64, 110), 2);
        floorRow(table.south(), 2);
        // Three tables form an L: the one at table has neighbours to the south and east and
        // becomes nw_corner, the other two become ends named for their side.
        place(CustomBlocks.ITEM_SMALL_TABLE.get(), table, Direction.NORTH);
        place(CustomBlocks.ITEM_SMALL_TABLE.get(), table.south(), Direction.NORTH);
        place(CustomBlocks.ITEM_SMALL_TABLE.get(), table.east(), Direction.NORTH);
        assertEquals(SmallTableBlock.TableType.nw_corner, level.getBlockState(table).getValue(SmallTableBlock.TYPE));
        assertEquals(SmallTableBlock.TableType.s_end, level.getBlockState(table.south()).getValue(SmallTableBlock.TYPE));
        assertEquals(SmallTableBlock.TableType.e_end, level.getBlockState(table.east()).getValue(SmallTableBlock.TYPE));

        BlockPos glass = floorRow(new BlockPos(4, 64, 110), 2);
        floorRow(glass.south(), 2);
        // Four glass tables fill a 2×2 square, so each becomes a four-corner piece named for its
        // corner.
        for (BlockPos pos : new BlockPos[] {glass, glass.south(), glass.east(), glass.south().east()}) {
            place(CustomBlocks.ITEM_GLASS_COFFEE_TABLE.get(), pos, Direction.NORTH);
        }
        assertEquals(GlassCoffeeTableBlock.GlassTableType.nw_four_corner, level.getBlockState(glass).getValue(GlassCoffeeTableBlock.TYPE));
        assertEquals(GlassCoffeeTableBlock.GlassTableType.se_four_corner, level.getBlockState(glass.south().east()).getValue(GlassCoffeeTableBlock.TYPE));

        BlockPos ramp = floorRow(new BlockPos(8, 64, 110), 1);
        floorRow(ramp.west(), 1);
        floorRow(ramp.south(), 1);
        // The ramp at ramp is placed last, after its south and west neighbours, so it joins them
        // as a corner facing WEST while the south one stays straight.
        place(CustomBlocks.ITEM_PAVED_ROAD_RAMP.get(), ramp.south(), Direction.NORTH);
        place(CustomBlocks.ITEM_PAVED_ROAD_RAMP.get(), ramp.west(), Direction.NORTH);
        place(CustomBlocks.ITEM_PAVED_ROAD_RAMP.get(), ramp, Direction.NORTH);
        BlockState corner = level.getBlockState(ramp);
        assertEquals(RampBlock.PartType.corner, corner.getValue(RampBlock.PART));
        assertEquals(Direction.WEST, corner.getValue(RampBlock.FACING));
        assertEquals(RampBlock.PartType.straight, level.getBlockState(ramp.south()).getValue(RampBlock.PART));
    }

    @Test
    void catwalksOpenTowardsEachOtherAndASneakClickRemovesOneWallForGood() {
        BlockPos west = floorRow(new BlockPos(0, 64, 120), 2);
        place(CustomBlocks.ITEM_CATWALK.get(), west, Direction.NORTH);
        place(CustomBlocks.ITEM_CATWALK.get(), west.east(), Direction.NORTH);
        // Two catwalks side by side make the west one a w_end.
        BlockState end = level.getBlockState(west);
        assertEquals(CatwalkBlock.CatwalkType.w_end, end.getValue(CatwalkBlock.TYPE));
        // Samples at x 0.9 (east side), x 0.1 (west side) and z 0.9 (south side): towards the
        // neighbour only the 1-pixel floor remains, the others have full 16-pixel walls.
        assertEquals(1, topAt(end.getShape(level, west), 0.9, 0.5) * 16, 1.0E-6, "no wall towards the neighbour");
        assertEquals(16, topAt(end.getShape(level, west), 0.1, 0.5) * 16, 1.0E-6, "west wall");
        assertEquals(16, topAt(end.getShape(level, west), 0.5, 0.9) * 16, 1.0E-6, "south wall");

        // A sneaking empty-hand click on the catwalk removes one wall; shift is released right
        // after so later uses are normal clicks.
        player.setShiftKeyDown(true);
        TestHost.use(player, null, west, Direction.UP, Direction.NORTH);
        player.setShiftKeyDown(false);
        BlockState altered = level.getBlockState(west);
        assertEquals(CatwalkBlock.CatwalkType.nw_corner, altered.getValue(CatwalkBlock.TYPE));
        // The removed wall leaves the south side at floor height, and the type changes to
        // nw_corner.
        assertEquals(1, topAt(altered.getShape(level, west), 0.5, 0.9) * 16, 1.0E-6, "south wall removed");

        // A third catwalk needs stone under its north spot before it can be placed.
        level.setBlockAndUpdate(west.north().below(), Blocks.STONE.defaultBlockState());
        place(CustomBlocks.ITEM_CATWALK.get(), west.north(), Direction.NORTH);
        // The altered catwalk keeps its nw_corner type when a new neighbour arrives, while the new
        // one becomes n_end.
        assertEquals(CatwalkBlock.CatwalkType.nw_corner, level.getBlockState(west).getValue(CatwalkBlock.TYPE), "the altered catwalk keeps its walls");
        assertEquals(CatwalkBlock.CatwalkType.n_end, level.getBlockState(west.north()).getValue(CatwalkBlock.TYPE));
    }

    @Test
    void aDeckShowsAPostOnAWoodenFenceAndAStoolGrowsUnderABlock() {
        BlockPos fence = new BlockPos(0, 64, 130);
        level.setBlockAndUpdate(fence, Blocks.OAK_FENCE.defaultBlockState());
        // A deck placed over an oak fence shows its post, so its outline reaches down to the
        // bottom of the block.
        place(CustomBlocks.ITEM_DECK.get(), fence.above(), Direction.NORTH);
        BlockState deck = level.getBlockState(fence.above());
        assertTrue(deck.getValue(DeckBlock.SUPPORT));
        assertEquals(0.0, deck.getShape(level, fence.above()).min(Direction.Axis.Y), "post down to the fence");
        // Swapping the fence for stone must drop the post, leaving boards whose lowest point is
        // 13.5 pixels up.
        level.setBlockAndUpdate(fence, Blocks.STONE.defaultBlockState());
        deck = level.getBlockState(fence.above());
        assertFalse(deck.getValue(DeckBlock.SUPPORT));
        assertEquals(13.5, deck.getShape(level, fence.above()).min(Direction.Axis.Y) * 16, 1.0E-6, "boards only");

        BlockPos water = new BlockPos(2, 64, 130);
        level.setBlockAndUpdate(water.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        // A deck placed into a water source becomes waterlogged and keeps the source.
        place(CustomBlocks.ITEM_DECK.get(), water, Direction.NORTH);
        assertTrue(level.getBlockState(water).getValue(DeckBlock.WATERLOGGED));
        assertTrue(level.getFluidState(water).isSourceOfType(Fluids.WATER));

        BlockPos stool = floorRow(new BlockPos(4, 64, 130), 1);
        place(CustomBlocks.ITEM_MINI_STOOL.get(), stool, Direction.NORTH);
        // A free-standing mini stool is 9 pixels tall.
        assertEquals(9, level.getBlockState(stool).getShape(level, stool).max(Direction.Axis.Y) * 16, 1.0E-6);
        // A block set above the stool extends it to a full 16 pixels, and clearing that block
        // retracts it.
        level.setBlockAndUpdate(stool.above(), Blocks.STONE.defaultBlockState());
        assertTrue(level.getBlockState(stool).getValue(MiniStoolBlock.EXTENDED));
        assertEquals(16, level.getBlockState(stool).getShape(level, stool).max(Direction.Axis.Y) * 16, 1.0E-6);
        level.setBlockAndUpdate(stool.above(), Blocks.AIR.defaultBlockState());
        assertFalse(level.getBlockState(stool).getValue(MiniStoolBlock.EXTENDED));
    }

    @Test
    void aMetalDuctRunsAlongTheAxisOfTheClickedFace() {
        BlockPos support = new BlockPos(0, 70, 140);
        level.setBlockAndUpdate(support, Blocks.STONE.defaultBlockState());
        // Three ducts are placed on the top, south and east faces of one support, each in a
        // different neighbour spot.
        for (Direction face : new Direction[] {Direction.UP, Direction.SOUTH, Direction.EAST}) {
            TestHost.use(player, CustomBlocks.ITEM_METAL_DUCT.get(), support, face, Direction.NORTH);
            BlockPos pos = support.relative(face);
            BlockState duct = level.getBlockState(pos);
            assertEquals(face.getAxis(), duct.getValue(MetalDuctBlock.AXIS));
            VoxelShape shape = duct.getShape(level, pos);
            for (Direction.Axis axis : Direction.Axis.values()) {
                double length = shape.max(axis) - shape.min(axis);
                // The duct must span the whole block along the clicked face's axis and less than a
                // block on the other two.
                assertTrue(axis == face.getAxis() ? length >= 1.0 : length < 1.0, face + " duct along " + axis + ": " + length);
            }
        }
    }

    static Stream<Arguments> panels() {
        return Stream.of(
            Arguments.of("grate", (Supplier<Item>) CustomBlocks.ITEM_METAL_GRATE::get),
            Arguments.of("glass panel", (Supplier<Item>) CustomBlocks.ITEM_GLASS_PANEL::get));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("panels")
    void aPanelLiesOnTheFloorHangsFromTheCeilingOrStandsAgainstAWall(String name, Supplier<Item> item) {
        // Spots start at name length × 3: "grate" (5 letters) uses x 15..17 and "glass panel" (11)
        // uses x 33..35, so the two cases do not share supports.
        int x = name.length() * 3;
        // Each case gives the pitch, the clicked face and the expected mount: looking down onto
        // the top makes a floor panel, looking up onto the bottom a ceiling panel, looking level
        // at the south face a wall panel.
        Object[][] cases = {{90.0F, Direction.UP, AttachFace.FLOOR}, {-90.0F, Direction.DOWN, AttachFace.CEILING}, {0.0F, Direction.SOUTH, AttachFace.WALL}};
        for (Object[] c : cases) {
            BlockPos support = new BlockPos(x++, 70, 150);
            Direction clicked = (Direction) c[1];
            level.setBlockAndUpdate(support, Blocks.STONE.defaultBlockState());
            player.setXRot((Float) c[0]);
            TestHost.use(player, item.get(), support, clicked, Direction.NORTH);
            player.setXRot(0.0F);
            BlockPos pos = support.relative(clicked);
            BlockState panel = level.getBlockState(pos);
            assertEquals(c[2], panel.getValue(BlockStateProperties.ATTACH_FACE), name);
            VoxelShape shape = panel.getShape(level, pos);
            // The panel must touch the support's face and be one pixel, 1/16 of a block, thick
            // along the clicked face's axis.
            assertEquals(1.0, FacingPlacementTest.reach(shape, clicked.getOpposite()), 1.0E-6, name + " " + c[2] + " lies against its support");
            assertEquals(1.0 / 16, shape.max(clicked.getAxis()) - shape.min(clicked.getAxis()), 1.0E-6, name + " is one pixel thin");
        }
    }

    /** Stone under `length` blocks eastwards from `first`; returns `first`. */
    static BlockPos floorRow(BlockPos first, int length) {
        // Stone goes one below each spot, so the spots themselves are left free for placement.
        for (int i = 0; i < length; i++) level.setBlockAndUpdate(first.east(i).below(), Blocks.STONE.defaultBlockState());
        return first;
    }

    /** The player, looking `look`, places `item` on top of the block under `pos`. */
    static void place(Item item, BlockPos pos, Direction look) {
        // The clicked position is the block below pos with the top face, so the item lands at pos.
        TestHost.use(player, item, pos.below(), Direction.UP, look);
    }

    /** The height of the outline above the point (x, z) of the block. */
    static double topAt(VoxelShape shape, double x, double z) {
        // Starts at 0, so a point no box covers reports height 0.
        double top = 0.0;
        for (AABB box : shape.toAabbs()) {
            // Boxes are tested with inclusive edges, and the highest top among the boxes covering
            // (x, z) wins.
            if (box.minX <= x && x <= box.maxX && box.minZ <= z && z <= box.maxZ) top = Math.max(top, box.maxY);
        }
        return top;
    }
}
