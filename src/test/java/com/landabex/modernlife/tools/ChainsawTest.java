/*
 * Places an oak log two blocks east of the origin in both the host and client levels, turns both
 * players east, and gives each a chainsaw. Both sides use the item, and the client's aimed block
 * is set from a pick along its view. The log must survive the first 5 ticks with the saw unworn,
 * and be gone after 20 ticks with one point of damage on the server's saw.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChainsawTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void theLogTheClientAimsAtIsCutWhileTheChainsawRunsAndWearsIt() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer client = mc.player;
        var server = host.player;
        BlockPos log = new BlockPos(2, 65, 0);
        host.level.setBlockAndUpdate(log, Blocks.OAK_LOG.defaultBlockState());
        mc.level.setBlockAndUpdate(log, Blocks.OAK_LOG.defaultBlockState());
        // A yaw of -90 faces east, toward the log at x = 2.
        client.setYRot(-90.0F);
        server.setYRot(-90.0F);

        ItemStack saw = new ItemStack(CustomBlocks.ITEM_CHAINSAW.get());
        server.setItemInHand(InteractionHand.MAIN_HAND, saw);
        // The client holds a copy, so wear is checked only on the server's stack.
        client.setItemInHand(InteractionHand.MAIN_HAND, saw.copy());
        // The host's right click: the client uses the item, then the server does.
        client.getMainHandItem().use(mc.level, client, InteractionHand.MAIN_HAND);
        server.gameMode.useItem(server, host.level, saw, InteractionHand.MAIN_HAND);
        // Picks up to 4.5 blocks along the view with partial tick 1.0, ignoring fluids, and stores
        // the hit as the client's aimed block.
        mc.hitResult = client.pick(4.5, 1.0F, false);

        host.tick(5);
        assertTrue(host.level.getBlockState(log).is(Blocks.OAK_LOG));
        assertEquals(0, server.getMainHandItem().getDamageValue());
        host.tick(15);
        assertTrue(host.level.getBlockState(log).isAir());
        // Cutting one log costs exactly one point of durability.
        assertEquals(1, server.getMainHandItem().getDamageValue());
    }
}
