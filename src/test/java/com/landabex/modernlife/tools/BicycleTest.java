/*
 * Drives a bicycle from item to drop on a client-side test host. The held item places the bike on
 * the server. A client copy built by hand is ridden forward for twenty ticks. The dismount takes
 * the client's position for the server bike, while a report from a distant player leaves the bike
 * where it is. Three hits then break it into one dropped item. The two copies share an entity id,
 * and the dismount packet names the bike by that id.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.entity.BicycleEntity;
import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.network.play.client.ServerboundBikeDismountPacket;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BicycleTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void theItemPlacesABikeThatIsRiddenDismountedWhereTheClientLeftItAndDropsItsItemWhenBroken() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer client = mc.player;
        var server = host.player;
        // Both levels get the same two layers of stone, y 62 to 63, along a strip that runs toward
        // +z, so the bike placed on it stands at y 64 and the ride forward has ground on either
        // side.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 12; z++) for (int y = 62; y <= 63; y++) {
            host.level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
            mc.level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
        }
        ItemStack item = new ItemStack(CustomBlocks.ITEM_BICYCLE.get());
        server.setItemInHand(InteractionHand.MAIN_HAND, item);
        // Yaw 0 faces +z, along the strip, so the bike is placed and ridden down its length.
        server.setYRot(0.0F);
        server.setXRot(60.0F); // looking down at the road ahead
        server.gameMode.useItem(server, host.level, item, InteractionHand.MAIN_HAND);
        // The single bicycle item is used up by placing the bike.
        assertTrue(server.getMainHandItem().isEmpty());
        BicycleEntity bike = host.level.getEntitiesOfClass(BicycleEntity.class, server.getBoundingBox().inflate(5), e -> true).get(0);
        assertEquals(64.0, bike.getY(), 1e-6);

        // The client's copy of the bike, as the host's add-entity packet makes it.
        BicycleEntity seen = BicycleEntity.BICYCLE_ENTITY.create(mc.level);
        // The copy takes the server bike's id, so a client report that names this id reaches the
        // server bike.
        seen.setId(bike.getId());
        seen.setPos(bike.getX(), bike.getY(), bike.getZ());
        seen.setYRot(bike.getYRot());
        mc.level.addEntity(seen);

        bike.interact(server, InteractionHand.MAIN_HAND);
        assertTrue(server.getVehicle() == bike);
        client.startRiding(seen); // the passengers packet
        client.zza = 1.0F; // W held
        host.tick(20);
        // Only the client copy moves under the held key during the ticks, so this is how far it
        // has pulled ahead of the server bike along +z.
        double rode = seen.getZ() - bike.getZ();
        assertTrue(rode > 1.0, "rode " + rode);

        server.stopRiding(); // sneaking
        client.zza = 0.0F;
        client.stopRiding(); // the passengers packet; the client reports the bike
        // At the dismount the server bike jumps to the z the client copy reached, and
        // recentDismount marks it.
        assertEquals(seen.getZ(), bike.getZ(), 1e-6);
        assertTrue(bike.recentDismount);
        host.tick(1);
        // One tick later the server bike has gone past that z.
        assertTrue(bike.getZ() > seen.getZ()); // still rolling on the server

        // A bystander 20 blocks away saw the rider leave too; its client's report does not move the bike.
        ServerPlayer bystander = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), "Bystander"), ClientInformation.createDefault());
        // The bystander stands 20 blocks along x from the bike, and its packet asks for a spot 3
        // blocks back along z.
        bystander.setPos(bike.getX() + 20.0, bike.getY(), bike.getZ());
        Vec3 rolling = bike.position();
        new ServerboundBikeDismountPacket(rolling.add(0.0, 0.0, -3.0), 0.0F, 0.0F, 0.0F, bike.getId())
                .handle(new ServerGamePacketListenerImpl(host.server, new Connection(), bystander, null));
        assertEquals(rolling, bike.position());

        // Three 1-point player attacks are enough to remove the bike, and exactly one bicycle item
        // lies within a block of where it stood.
        for (int i = 0; i < 3; i++) bike.hurt(host.level.damageSources().playerAttack(server), 1.0F);
        assertTrue(bike.isRemoved());
        assertTrue(host.level.getEntitiesOfClass(ItemEntity.class, bike.getBoundingBox().inflate(1), e -> e.getItem().is(CustomBlocks.ITEM_BICYCLE.get())).size() == 1);
    }
}
