/*
 * Measures the speedometer by moving the client player a fixed step per tick and reading the
 * static SpeedometerItem.speed and horizontalSpeedometer. Walking along x in horizontal mode gives
 * a bounded speed. Climbing along y reads exactly 0. Using the item switches the mode so that the
 * same climb is measured.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.items.SpeedometerItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpeedometerTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    /** The player moves 0.25 blocks each tick, a tick every 20 ms or more: 12.5 blocks per second at most. */
    private static void move(LocalPlayer player, double dx, double dy, int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            player.setPos(player.getX() + dx, player.getY() + dy, player.getZ());
            // The sleep gives each tick at least 20 ms of wall time, which the 12.5 upper bound
            // below depends on.
            Thread.sleep(20);
            host.tick(1);
        }
    }

    @Test
    void heldItReportsTheSpeedAndUseSwitchesBetweenHorizontalAndThreeDimensionalMeasuring() throws Exception {
        // The client player from Minecraft.getInstance() is used, not host.player, because the
        // speed is read on the client side.
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CustomBlocks.ITEM_SPEEDOMETER.get()));
        assertTrue(SpeedometerItem.horizontalSpeedometer);

        move(player, 0.25, 0.0, 35); // walking
        assertTrue(SpeedometerItem.speed > 1.0F && SpeedometerItem.speed <= 12.5F, "speed " + SpeedometerItem.speed);
        move(player, 0.0, 0.25, 35); // climbing
        // In horizontal mode a move along y alone counts for nothing, so after 35 climbing ticks
        // the reading is exactly 0.
        assertEquals(0.0F, SpeedometerItem.speed);

        // Use flips the static mode flag. The same climb as before must now give a speed in the
        // walking range.
        player.getMainHandItem().use(mc.level, player, InteractionHand.MAIN_HAND);
        move(player, 0.0, 0.25, 35);
        assertTrue(SpeedometerItem.speed > 1.0F && SpeedometerItem.speed <= 12.5F, "speed " + SpeedometerItem.speed);
    }
}
