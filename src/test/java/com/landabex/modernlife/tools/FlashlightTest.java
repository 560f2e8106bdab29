/*
 * Gives the host player a nearly used-up flashlight in slot 0 and turns it on, which places a lit
 * photon block 6 blocks ahead. Moving the player moves the light, and switching slots removes it.
 * Ticking until the flashlight's damage reaches its maximum turns it off. A battery use then
 * repairs the most-damaged flashlight in the inventory. The lit helper accepts only a photon block
 * that is not extinguished.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.PhotonBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.items.FlashlightItem;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FlashlightTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    private static boolean lit(BlockPos pos) {
        BlockState state = host.level.getBlockState(pos);
        // Requires both the photon block and an extinguished value of false; air or any other
        // block counts as unlit.
        return state.is(CustomBlocks.BLOCK_PHOTON.get()) && !state.getValue(PhotonBlock.EXTINGUISHED);
    }

    @Test
    void theLightFollowsThePlayerDrainsGoesWhenPutAwayAndABatteryRechargesTheMostUsedFlashlight() {
        var player = host.player;
        var inventory = player.getInventory();
        ItemStack flashlight = new ItemStack(CustomBlocks.ITEM_FLASHLIGHT.get());
        // Starting at damage 98 keeps the later drain loop short.
        flashlight.setDamageValue(98);
        inventory.items.set(0, flashlight);
        inventory.selected = 0;
        player.setYRot(-90.0F); // east; nothing in the way, so the light sits 6 blocks ahead
        player.gameMode.useItem(player, host.level, flashlight, InteractionHand.MAIN_HAND);
        // The flag is keyed by the client player, yet the use above ran on the server player.
        assertEquals(Boolean.TRUE, FlashlightItem.usingFlashlight.get(Minecraft.getInstance().player));

        host.tick(5);
        // Six blocks east of a player near the origin, at y = 65.
        BlockPos ahead = new BlockPos(6, 65, 0);
        assertTrue(lit(ahead));
        assertEquals(13, host.level.getBlockState(ahead).getLightEmission()); // flashlightLightLevel's default

        // Moving two blocks south must move the light to ahead.south(2) within 8 ticks and leave
        // air where it was.
        player.setPos(0.5, 64.0, 2.5);
        host.tick(8);
        assertTrue(lit(ahead.south(2)));
        assertTrue(host.level.getBlockState(ahead).isAir());

        inventory.selected = 1; // put away
        host.tick(5);
        assertTrue(host.level.getBlockState(ahead.south(2)).isAir());

        inventory.selected = 0;
        host.tick(5);
        assertTrue(lit(ahead.south(2)));
        // Ticks one at a time until the damage reaches the maximum, capped at 1000 ticks so a
        // flashlight that never drains still ends the loop.
        for (int i = 0; i < 1000 && flashlight.getDamageValue() < flashlight.getMaxDamage(); i++) host.tick(1);
        assertEquals(flashlight.getMaxDamage(), flashlight.getDamageValue());
        // A fully drained flashlight switches itself off, and the light is gone within 5 more
        // ticks.
        assertEquals(Boolean.FALSE, FlashlightItem.usingFlashlight.get(Minecraft.getInstance().player));
        host.tick(5);
        assertTrue(host.level.getBlockState(ahead.south(2)).isAir());

        ItemStack spare = new ItemStack(CustomBlocks.ITEM_FLASHLIGHT.get());
        spare.setDamageValue(50);
        inventory.items.set(2, spare);
        ItemStack batteries = new ItemStack(CustomBlocks.ITEM_BATTERY.get(), 2);
        inventory.items.set(1, batteries);
        inventory.selected = 1;
        // The empty flashlight (at max damage) outranks the spare at 50, so it alone is reset to
        // 0, and one of the 2 batteries is used up.
        player.gameMode.useItem(player, host.level, batteries, InteractionHand.MAIN_HAND);
        assertEquals(0, flashlight.getDamageValue());
        assertEquals(50, spare.getDamageValue());
        assertEquals(1, batteries.getCount());
    }
}
