/*
 * Checks that one copy request on the photocopier turns paper into canvases that each carry a new
 * id and a copy of the image. Paper goes into slot 0 of the server block entity. A painted canvas
 * with a saved image is held in hand, the PhotocopierScreen is used on the client to ask for three
 * copies, and the server is ticked until the copies land in slots 1 to 3.
 */
package com.landabex.modernlife.canvas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.gui.PhotocopierScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.landabex.modernlife.tileentities.PhotocopierBlockEntity;
import com.landabex.modernlife.util.CanvasData;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PhotocopierTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void theCopyRequestMakesTheAskedCopiesOnePaperEach() throws Exception {
        BlockPos pos = new BlockPos(1, 64, 2);
        host.level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_PHOTOCOPIER.get().defaultBlockState());
        // The server's block entity; the copies are read from its slots after ticking.
        PhotocopierBlockEntity copier = (PhotocopierBlockEntity) host.level.getBlockEntity(pos);
        copier.setItem(0, new ItemStack(Items.PAPER, 5));
        // Mirrored after the paper is added, so the client's copy of the block sees the same
        // contents.
        Sides.mirror(host, pos);

        // A painted 16 x 16 canvas whose image the server saved.
        long id = ModernLifeCommon.getNextCanvasId();
        CanvasData data = new CanvasData();
        data.setTextureSize(16, 16);
        data.initImage();
        data.setRgbPixel(3, 4, 0x00FF00);
        ServerboundMultipartCameraPacket.saveImage(id, data.toCompressedNbt(), 16, 16);
        ItemStack painted = new ItemStack(CustomBlocks.ITEM_CANVAS.get());
        CompoundTag tag = new CompoundTag();
        tag.putLong("UniqueId", id);
        // Only the width is tagged; every copy must carry the same TextureWidth.
        tag.putInt("TextureWidth", 16);
        NbtCompat.setTag(painted, tag);
        Sides.holding(host, painted);

        Sides.clientUse(pos, Direction.UP);
        assertInstanceOf(PhotocopierScreen.class, Minecraft.getInstance().screen);
        // The count starts at 1, so two presses of the up button ask for 3.
        Sides.click(1); // up: 2
        Sides.click(1); // up: 3
        Sides.click(3); // accept
        assertNull(Minecraft.getInstance().screen);
        assertEquals("Job added to queue", Minecraft.getInstance().player.receivedMessages.get(0).getString());

        // Three copies at 30 ticks each need 90 ticks; 95 leaves a small margin.
        host.tick(95); // 30 ticks a copy
        Set<Long> copies = new HashSet<>();
        for (int slot = 1; slot <= 3; slot++) {
            CompoundTag copy = NbtCompat.getTag(copier.getItem(slot));
            assertTrue(copier.getItem(slot).is(CustomBlocks.ITEM_CANVAS.get()));
            assertEquals(16, copy.getInt("TextureWidth"));
            long copyId = copy.getLong("UniqueId");
            // Each copy gets its own fresh id. Collecting them in the set and checking a size of 3
            // also proves they differ from each other.
            assertNotEquals(id, copyId);
            assertNotNull(Sides.image(copyId));
            // The green pixel written at (3, 4) shows up in each copy's saved image, so the image
            // was duplicated under the new id.
            assertEquals(0x00FF00, Sides.image(copyId).getRGB(3, 4) & 0xFFFFFF);
            copies.add(copyId);
        }
        assertEquals(3, copies.size());
        // Slot 4 stays empty: no more copies than were asked for.
        assertTrue(copier.getItem(4).isEmpty());
        // One paper per copy: 5 − 3 = 2 left.
        assertEquals(2, copier.getItem(0).getCount());
    }
}
