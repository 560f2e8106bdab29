/*
 * Floods a strip of water in both levels, uses a motorboat item with a small amount of fuel on the
 * server, and checks that the placed boat keeps that fuel. A client copy of the boat is added by
 * hand and the client player rides it with forward input held. After 150 ticks the client copy has
 * travelled and the server boat reports reduced fuel. After 150 more the fuel is zero and the boat
 * no longer moves or accelerates.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.entity.MotorboatEntity;
import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.NbtCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MotorboatTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void theItemPlacesABoatWithItsFuelDrivingBurnsAndReportsItAndAnEmptyTankStopsTheBoat() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer client = mc.player;
        var server = host.player;
        // Water is 3 blocks wide (x = -1 to 1) and 200 long along +z at y = 63, set in both levels
        // so server and client agree.
        for (int x = -1; x <= 1; x++) for (int z = 1; z <= 200; z++) {
            host.level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState());
            mc.level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState());
        }
        ItemStack item = new ItemStack(CustomBlocks.ITEM_MOTORBOAT.get());
        CompoundTag tag = new CompoundTag();
        // The fuel is stored in the item's tag under FuelLevel and must carry over to the placed
        // boat.
        tag.putFloat("FuelLevel", 0.015F);
        NbtCompat.setTag(item, tag);
        server.setItemInHand(InteractionHand.MAIN_HAND, item);
        server.setYRot(0.0F);
        server.setXRot(60.0F); // looking down at the water ahead
        server.gameMode.useItem(server, host.level, item, InteractionHand.MAIN_HAND);
        // Placing the boat consumes the item from the hand.
        assertTrue(server.getMainHandItem().isEmpty());
        // Takes the first motorboat within 5 blocks of the player; get(0) throws if none was
        // placed.
        MotorboatEntity boat = host.level.getEntitiesOfClass(MotorboatEntity.class, server.getBoundingBox().inflate(5), e -> true).get(0);
        assertEquals(0.015F, boat.getCurrentFuelLevel(), 1e-6F);

        // The client's copy of the boat, with its synced data, as the host's add-entity packet makes it.
        MotorboatEntity seen = MotorboatEntity.MOTORBOAT_ENTITY.create(mc.level);
        seen.setId(boat.getId());
        seen.setPos(boat.getX(), boat.getY(), boat.getZ());
        seen.setYRot(boat.getYRot());
        seen.setSyncedFuelLevel(boat.getCurrentFuelLevel());
        mc.level.addEntity(seen);
        // Seats the server player on the server boat, while the line below seats the client player
        // on the client copy.
        boat.interact(server, InteractionHand.MAIN_HAND);
        client.startRiding(seen); // the passengers packet
        client.zza = 1.0F; // W held

        host.tick(150);
        // Movement is measured on the client copy against the server boat's position, requiring
        // more than 5 blocks along +z.
        assertTrue(seen.getZ() - boat.getZ() > 5.0, "drove " + (seen.getZ() - boat.getZ()));
        float reported = boat.getCurrentFuelLevel();
        // Fuel burned while driving must show up on the server boat: above zero but at or below
        // 0.005, a third of the 0.015 it started with.
        assertTrue(reported > 0.0F && reported <= 0.005F, "server fuel " + reported);

        host.tick(150);
        assertEquals(0.0F, boat.getCurrentFuelLevel());
        double z = seen.getZ();
        host.tick(1);
        // With the tank empty, the next tick moves the boat less than 0.001 blocks and its
        // acceleration is exactly zero.
        assertTrue(seen.getZ() - z < 0.001, "still moving " + (seen.getZ() - z));
        assertEquals(0.0F, seen.getCurAccel());
    }
}
