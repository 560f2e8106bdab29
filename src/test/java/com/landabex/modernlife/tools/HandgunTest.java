/*
 * Fires the handgun by posting the client's mouse event on a client-side test host and checks what
 * the server does with each shot. It covers body and head damage to a 100-health villager, rounds
 * drawn from magazines, and the reload after a magazine's last round. It also checks that a block
 * hit is recorded on both sides. Finally, it shows that shots the server sees differently from the
 * client, past an unseen wall or at a moved target, hurt nothing. Inventories are not kept in step
 * by the host, so sync copies the server's slots to the client after each shot.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.items.HandgunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HandgunTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    /** A villager with room for several shots. */
    static class Target extends Villager {
        Target(EntityType<? extends Villager> type, Level level) { super(type, level); }
        @Override public float getMaxHealth() { return 100.0F; }
    }

    /** A left-button press with the handgun held, as the host's mouse handler posts it; 300 ms pass first. */
    private static void click(LocalPlayer client, float pitch) {
        client.setXRot(pitch);
        // The static last-shot time is moved 300 ms into the past instead of waiting, so each
        // click comes after that gap.
        HandgunItem.lastShotTimestamp -= 300;
        // Button 0 is the left button and action 1 is a press, as GLFW numbers them, with no
        // modifier keys.
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 1, 0));
    }

    /** The host's inventory sync: the client sees the server's stacks. */
    private static void sync(Player server, Player client) {
        // Only slots 0 to 2, the handgun and both magazines, are copied, and each as a fresh
        // stack, so the client never holds the server's stack objects.
        for (int i = 0; i < 3; i++) client.getInventory().items.set(i, server.getInventory().items.get(i).copy());
    }

    @Test
    void shotsHurtTargetsTwiceOnHeadshotsMarkBlocksUseAmmoAndReloadAfterTheLastRound() {
        LocalPlayer client = Minecraft.getInstance().player;
        var server = host.player;
        server.getInventory().items.set(0, new ItemStack(CustomBlocks.ITEM_HANDGUN.get()));
        ItemStack lastRounds = new ItemStack(CustomBlocks.ITEM_MAGAZINE.get());
        // Damage counts rounds fired. At 10 this magazine has two shots left here: the first takes
        // it to 11 and the second empties the slot.
        lastRounds.setDamageValue(10);
        server.getInventory().items.set(1, lastRounds);
        server.getInventory().items.set(2, new ItemStack(CustomBlocks.ITEM_MAGAZINE.get()));
        sync(server, client);

        // Its size and eye height place the head zone so that, in this test, pitch 0 counts as a
        // head hit and pitch 9 as a body hit.
        EntityType<Target> type = EntityType.Builder.<Target>of(Target::new, MobCategory.MISC).sized(0.6F, 1.95F).eyeHeight(1.62F).build("target");
        Target target = new Target(type, host.level);
        target.setPos(0.5, 64.0, 5.5);
        host.level.addFreshEntity(target);
        // The client copy shares the server target's id, so a hit the client finds names the
        // server's target.
        Target seen = new Target(type, client.level());
        seen.setId(target.getId());
        seen.setPos(0.5, 64.0, 5.5);
        Minecraft.getInstance().level.addEntity(seen);
        client.setYRot(0.0F);

        click(client, 9.0F); // body
        // A body hit costs 19.5 health: 100 minus 19.5 is 80.5.
        assertEquals(80.5F, target.getHealth(), 0.01F);
        assertEquals(11, server.getInventory().items.get(1).getDamageValue());
        sync(server, client);

        click(client, 0.0F); // head, the magazine's last round
        // A head hit costs twice as much: 80.5 minus 39 is 41.5.
        assertEquals(41.5F, target.getHealth(), 0.01F);
        assertTrue(server.getInventory().items.get(1).isEmpty());
        assertEquals(HandgunItem.RELOADING_TICK_MAX, HandgunItem.reloadingTick);
        sync(server, client);

        click(client, 9.0F); // still reloading: no shot
        assertEquals(41.5F, target.getHealth(), 0.01F);
        // Ticking the host RELOADING_TICK_MAX times runs the reload out, and moving the last shot
        // 2000 ms further back puts it well in the past, so the next click fires from the magazine
        // in slot 2.
        host.tick(HandgunItem.RELOADING_TICK_MAX);
        HandgunItem.lastShotTimestamp -= 2000;
        click(client, 9.0F);
        // Another body hit: 41.5 minus 19.5 is 22.0.
        assertEquals(22.0F, target.getHealth(), 0.01F);
        assertEquals(1, server.getInventory().items.get(2).getDamageValue());
        sync(server, client);

        BlockPos wall = new BlockPos(4, 65, 0);
        host.level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        client.level().setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        // Yaw -90 faces +x, toward the stone at x 4 and eye level.
        client.setYRot(-90.0F);
        int holes = ModernLifeClient.bulletHoles.size();
        click(client, 0.0F);
        assertEquals(2, server.getInventory().items.get(2).getDamageValue());
        // The hit is recorded for the server player in mineMap and as a client bullet hole at the
        // same block, but the stone stays.
        assertEquals(wall, HandgunItem.mineMap.get(server).pos);
        assertTrue(host.level.getBlockState(wall).is(Blocks.STONE));
        assertEquals(holes + 1, ModernLifeClient.bulletHoles.size());
        assertEquals(wall, ModernLifeClient.bulletHoles.get(holes).pos);
        sync(server, client);

        // A wall that the client has not seen yet stops the shot on the server, and a target that
        // the server has already moved away is missed where the client still sees it.
        client.setYRot(0.0F);
        // This stone is placed only on the server, between the player and the target at z 5.5.
        BlockPos unseen = new BlockPos(0, 65, 3);
        host.level.setBlockAndUpdate(unseen, Blocks.STONE.defaultBlockState());
        click(client, 9.0F);
        // The shot still uses a round, but the server's wall keeps the target's health at 22.0.
        assertEquals(3, server.getInventory().items.get(2).getDamageValue());
        assertEquals(22.0F, target.getHealth(), 0.01F);
        host.level.removeBlock(unseen, false);
        // The server target moves to z 15.5 while its client copy stays at 5.5, so the client's
        // hit on the copy misses on the server.
        target.setPos(0.5, 64.0, 15.5);
        sync(server, client);
        click(client, 9.0F);
        assertEquals(4, server.getInventory().items.get(2).getDamageValue());
        assertEquals(22.0F, target.getHealth(), 0.01F);
    }
}
