/*
 * Places each seat kind on a fresh stone floor, uses it with an empty hand, and checks that the
 * player rides a seat entity at the block's bottom centre, at a riding height that differs per
 * kind. The static host, level, player and column are shared by all five parameterized runs. Each
 * run therefore first dismounts the player and builds in a new column. Each run ends by checking
 * that a second player can't take the occupied seat.
 */
package com.landabex.modernlife.furniture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Stream;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Job 2: using a seat block with an empty hand seats the player on a seat entity at the block's height. */
class SeatTest {
    static Launcher host;
    static ServerLevel level;
    static ServerPlayer player;
    /**
     * Counts the runs so far; each run builds at x = column * 4, so the runs use x = 0, 4, 8, 12
     * and 16.
     */
    static int column;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
        level = host.level;
        player = host.player;
    }

    /**
     * Each row gives the display name, the seat's item and the expected riding y above the seat
     * block's y; the bathtub's negative value puts the rider below the block's base.
     */
    static Stream<Arguments> seats() {
        return Stream.of(
            Arguments.of("chair", (Supplier<Item>) CustomBlocks.ITEM_CHAIR::get, 0.4),
            Arguments.of("sofa", (Supplier<Item>) CustomBlocks.ITEM_SOFA::get, 0.23),
            Arguments.of("mini stool", (Supplier<Item>) CustomBlocks.ITEM_MINI_STOOL::get, 0.4),
            Arguments.of("toilet", (Supplier<Item>) CustomBlocks.ITEM_TOILET::get, 0.22),
            Arguments.of("bathtub", (Supplier<Item>) CustomBlocks.ITEM_BATHTUB::get, -0.1));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("seats")
    void usingASeatRidesTheSeatEntityAtTheBlocksHeight(String name, Supplier<Item> item, double height) {
        // The player is still seated from the previous run, and the checks below read getVehicle.
        player.stopRiding();
        BlockPos floor = new BlockPos(column++ * 4, 63, 60);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(floor.north(), Blocks.STONE.defaultBlockState());
        TestHost.use(player, item.get(), floor, Direction.UP, Direction.NORTH);
        BlockPos seat = floor.above();
        assertTrue(level.getBlockState(seat).is(((BlockItem) item.get()).getBlock()), name + " placed");

        TestHost.use(player, null, seat, Direction.UP, Direction.NORTH);

        Entity vehicle = player.getVehicle();
        assertTrue(vehicle instanceof DummyEntity, name + " seats the player on a seat entity, not " + vehicle);
        assertEquals(Vec3.atBottomCenterOf(seat), vehicle.position(), name);
        // For the sofa in the second run the seat block is at y 64, so the rider's y must be 64.23
        // within 1.0E-6.
        assertEquals(seat.getY() + height, vehicle.getPassengerRidingPosition(player).y, 1.0E-6, name);
        assertTrue(level.getAllEntities().contains(vehicle), name + " seat entity is in the world");
        // Two server ticks pass to show that the seat entity keeps the player by itself.
        host.tick(2);
        assertSame(vehicle, player.getVehicle(), name + " still seated after ticks");

        // A fresh player with a random id tries the same empty-hand use on the now occupied seat.
        ServerPlayer other = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Other"), ClientInformation.createDefault());
        TestHost.use(other, null, seat, Direction.UP, Direction.NORTH);
        assertFalse(other.isPassenger(), name + " seat already taken");
    }
}
