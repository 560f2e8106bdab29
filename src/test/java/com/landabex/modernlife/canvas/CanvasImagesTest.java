/*
 * Tests the server's saved canvas images on the shared client launcher. One test checks that
 * saving an image advances the id stored in canvasInfo.txt, that a server start reads that file
 * back, and that checksums of saved images are computed after the start. The other hides an image
 * file so the client lookup misses, then checks that the server sends the image. It also checks
 * that a client reporting a checksum for a different copy gets the server's bytes again.
 */
package com.landabex.modernlife.canvas;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.network.play.client.ClientboundMultipartCanvasPacket;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.landabex.modernlife.util.CanvasData;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CanvasImagesTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    /** A 16 x 8 image of one colour, compressed as the easel and camera send it. */
    private static byte[] painting(int rgb) {
        // Every pixel of the 16 by 8 texture gets the same colour before the data is compressed.
        CanvasData data = new CanvasData();
        data.setTextureSize(16, 8);
        data.initImage();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 8; y++) data.setRgbPixel(x, y, rgb);
        }
        return data.toCompressedNbt();
    }

    @Test
    void aRestartContinuesTheIdsFromCanvasInfoAndChecksumsTheSavedImages() throws Exception {
        long id = ModernLifeCommon.getNextCanvasId();
        // Saving the image writes the next free id, id + 1, to canvasInfo.txt; no checksum is
        // recorded for it yet.
        ServerboundMultipartCameraPacket.saveImage(id, painting(0x123456), 16, 8);
        File info = new File(ServerboundMultipartCameraPacket.getSubFolderPrepend() + "canvasInfo.txt");
        assertEquals(String.valueOf(id + 1), Files.readString(info.toPath()).trim());
        assertNull(ServerboundMultipartCameraPacket.canvasHashCodes.get(id));

        // A new run starts counting at 1 and reads the file when its server starts.
        Field next = ModernLifeCommon.class.getDeclaredField("nextUniqueCanvasId");
        next.setAccessible(true);
        next.setLong(null, 1L);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
        assertEquals(id + 1, ModernLifeCommon.getNextCanvasId());
        // The expected checksum is Arrays.hashCode of the PNG bytes read back from disk. The test
        // waits until the server has filled its entry.
        int checksum = Arrays.hashCode(ServerboundMultipartCameraPacket.loadPng(id, new ServerboundMultipartCameraPacket.PngSizeHolder()));
        Sides.await(host, () -> ServerboundMultipartCameraPacket.canvasHashCodes.get(id) != null);
        assertEquals(checksum, ServerboundMultipartCameraPacket.canvasHashCodes.get(id).hashCode);
    }

    @Test
    void aClientWithoutTheImageOrWithAStaleCopyGetsItFromTheServer() throws Exception {
        // Queued images then go out in the server tick rather than on the image thread.
        ModernLifeConfig.SERVER.useDedicatedThreadForCameraUpdates.set(false);
        host.tick(1);
        Thread.sleep(50);
        long id = ModernLifeCommon.getNextCanvasId();
        ServerboundMultipartCameraPacket.saveImage(id, painting(0x123456), 16, 8);
        // Collects each id the client is sent; a copy-on-write list accepts appends from any
        // thread.
        List<Long> updates = new CopyOnWriteArrayList<>();
        ClientboundMultipartCanvasPacket.subscribe(updates::add);

        // Client and integrated server share the image folder in one JVM: the file is away while the client looks.
        File file = new File(ServerboundMultipartCameraPacket.getSubFolderPrepend() + "canvas" + id + ".png");
        File aside = new File(file.getPath() + ".away");
        // With the file moved aside, getCanvasData returns null. Once the file is back, one tick
        // delivers the image, recorded once with its 16 by 8 size.
        Files.move(file.toPath(), aside.toPath());
        assertNull(ModernLifeClient.getCanvasData(id));
        Files.move(aside.toPath(), file.toPath());
        host.tick(1);
        assertEquals(List.of(id), updates);
        assertEquals(16, ModernLifeClient.getCanvasWidth(id));
        assertEquals(8, ModernLifeClient.getCanvasHeight(id));
        byte[] served = ModernLifeClient.getCanvasData(id);

        // A client holding an older copy reports its checksum and gets the server's image again.
        ModernLifeClient.putCachedData(System.currentTimeMillis(), id, painting(0xFFFFFF), 16, 8);
        ModernLifeClient.requestCanvasChecksumValidation(System.currentTimeMillis(), id, (int) ModernLifeClient.getCanvasHashCode(id));
        host.tick(1);
        assertEquals(List.of(id, id), updates);
        assertArrayEquals(served, ModernLifeClient.getCanvasData(id));
    }
}
