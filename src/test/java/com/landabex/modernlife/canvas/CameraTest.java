/*
 * Drives the camera item through a whole client session on the shared launcher. A first use enters
 * camera mode on both client and server. A second use plus a hotbar render takes a photo that the
 * server stores in the item and pushes back to the client, and Escape then leaves camera mode. The
 * test finishes by ticking the server with a rate limit of 0 and no dedicated update thread.
 */
package com.landabex.modernlife.canvas;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.items.CameraItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CameraTest {
    /**
     * Shared with the other test classes through TestHost.start, which starts the launcher only
     * once per JVM.
     */
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void theSecondUseTakesAPhotoThatTheServerSavesIntoTheCameraAndEscapeEndsCameraMode() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        Sides.holding(host, new ItemStack(CustomBlocks.ITEM_CAMERA.get()));
        Sides.useItem(host);
        // After one use, both the client flag and the server's entry for this player are on.
        assertTrue(CameraItem.usingCamera);
        assertTrue(CameraItem.usingCameraServer.get(host.player));

        // The second use asks for a snapshot, taken when the next HUD layer is drawn (the window is 854 x 480).
        Sides.useItem(host);
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(new GuiGraphics(mc, mc.renderBuffers().bufferSource()), mc.getTimer(), VanillaGuiLayers.HOTBAR));
        assertFalse(CameraItem.usingCamera);
        ItemStack camera = host.player.getMainHandItem();
        CompoundTag tag = NbtCompat.getTag(camera);
        ListTag images = tag.getList("ImageList", Tag.TAG_COMPOUND);
        assertEquals(1, images.size());
        // The image's id links the tag on the server to the client cache checked below.
        long id = images.getCompound(0).getLong("UniqueId");
        assertEquals(854, tag.getInt("TextureWidth"));
        assertEquals(480, tag.getInt("TextureHeight"));
        // Taking one photo costs one point of durability.
        assertEquals(1, camera.getDamageValue());
        Sides.awaitPush(host, id);
        assertEquals(854, ModernLifeClient.getCanvasWidth(id));
        BufferedImage image = Sides.image(id);
        assertNotNull(image);
        assertEquals(854, image.getWidth());
        assertEquals(480, image.getHeight());

        // In camera mode again, Escape leaves it on both sides.
        Sides.useItem(host);
        assertTrue(CameraItem.usingCameraServer.get(host.player));
        // Key code 256 is GLFW's Escape, sent as a press (action 1).
        NeoForge.EVENT_BUS.post(new InputEvent.Key(256, 0, 1, 0));
        assertFalse(CameraItem.usingCamera);
        assertFalse(CameraItem.usingCameraServer.get(host.player));

        // A rate limit of 0 sends images at once: the server tick then queues nothing and divides by nothing.
        ModernLifeConfig.SERVER.cameraUpdateRateLimit.set(0);
        // With the thread off, the queue is handled inside the server tick that host.tick(1) runs.
        ModernLifeConfig.SERVER.useDedicatedThreadForCameraUpdates.set(false);
        assertDoesNotThrow(() -> host.tick(1));
    }
}
