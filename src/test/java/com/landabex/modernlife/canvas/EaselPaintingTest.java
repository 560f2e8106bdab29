/*
 * Drives the easel end to end through a client-dist host: a server-side use mounts a canvas, Sides
 * copies the block to the client level and replays the client's clicks on the easel screens, and
 * the test then checks the item given back and the PNG saved for its id. Both tests share one
 * static host, so its level, player and blocks carry over between them. Each test therefore clears
 * the inventory and builds its easel at its own position. The order inside a test matters: mirror
 * before clientUse, and render one frame before clicking the palette or the painting area.
 */
package com.landabex.modernlife.canvas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.EaselBlock;
import com.landabex.modernlife.blocks.gui.EaselCustomSizeScreen;
import com.landabex.modernlife.blocks.gui.EaselScreen;
import com.landabex.modernlife.blocks.gui.EaselSizeScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.landabex.modernlife.tileentities.EaselBlockEntity;
import com.landabex.modernlife.util.CanvasData;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EaselPaintingTest {
    /**
     * Started once for the class and shared by both tests, so whatever one test leaves in the
     * level or inventory is still there for the other.
     */
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        // The client dist is needed here because the tests read and drive Minecraft.getInstance():
        // its screen, client level and client player.
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void paintingACanvasOfCustomSizeOnTheEaselSavesItAndGivesItBackTagged() throws Exception {
        // Without this, the stream further down could find a canvas left over from the other test
        // instead of the one just painted.
        host.player.getInventory().clearContent();
        BlockPos pos = new BlockPos(2, 64, 2);
        host.level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        host.level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_EASEL.get().defaultBlockState());
        // Using the canvas item on the easel's top face mounts it: EMPTY turns false and the held
        // canvas leaves the hand.
        TestHost.use(host.player, CustomBlocks.ITEM_CANVAS.get(), pos, Direction.UP, Direction.NORTH);
        assertFalse(host.level.getBlockState(pos).getValue(EaselBlock.EMPTY));
        assertTrue(host.player.getMainHandItem().isEmpty());

        // The client sees the mounted blank canvas; with the resolution screen on, using the easel asks for a size.
        Sides.mirror(host, pos);
        // With this option on, the first client use opens EaselSizeScreen rather than the painting
        // screen.
        ModernLifeConfig.CLIENT.showEaselResolutionScreen.set(true);
        Sides.clientUse(pos, Direction.NORTH);
        assertInstanceOf(EaselSizeScreen.class, Minecraft.getInstance().screen);
        // The index counts the screen's children in order, so it breaks if widgets are added or
        // reordered.
        Sides.click(5); // Custom
        assertInstanceOf(EaselCustomSizeScreen.class, Minecraft.getInstance().screen);
        // Absolute screen coordinates focus the width box, and each keyPressed passes the
        // character as the key code.
        Sides.clickAt(190, 118); // width field, then 4 8
        Minecraft.getInstance().screen.keyPressed('4', 0, 0);
        Minecraft.getInstance().screen.keyPressed('8', 0, 0);
        Sides.clickAt(234, 118); // height field, then 2 4
        Minecraft.getInstance().screen.keyPressed('2', 0, 0);
        Minecraft.getInstance().screen.keyPressed('4', 0, 0);
        // Accept opens EaselScreen with the 48 x 24 size typed above.
        Sides.click(1); // Accept
        assertInstanceOf(EaselScreen.class, Minecraft.getInstance().screen);

        // 48 x 24 pixels on the 128 x 128 area at (179, 37): pencil a red pixel at (5, 3), then bucket-fill blue.
        Sides.render();
        // The picks assume the 48 x 24 image is stretched over the whole 128 x 128 area, so one
        // pixel is 128/48 ≈ 2.67 wide and 128/24 ≈ 5.33 high.
        Sides.clickAt(141.4, 36); // palette row 0, last column: red
        // Worked: ((193.6 − 179) / 2.67, (55.6 − 37) / 5.33) = (5.47, 3.49), which is pixel (5,
        // 3).
        Sides.clickAt(193.6, 55.6);
        Sides.click(3); // bucket
        Sides.clickAt(141.4, 62.3); // palette row 4, last column: blue
        // By the same scale, (287, 146.3) is pixel (40, 20). It is blue before the fill, so the
        // fill spreads over every pixel except the red one, as the corner checks below confirm.
        Sides.clickAt(287, 146.3);
        // Accepting closes the screen and takes the painted canvas off the easel into the
        // inventory.
        Sides.click(7); // accept
        assertNull(Minecraft.getInstance().screen);

        assertTrue(host.level.getBlockState(pos).getValue(EaselBlock.EMPTY));
        assertTrue(((EaselBlockEntity) host.level.getBlockEntity(pos)).isEmpty());
        ItemStack painted = host.player.getInventory().items.stream()
            .filter(s -> s.is(CustomBlocks.ITEM_CANVAS.get())).findFirst().orElseThrow();
        CompoundTag tag = NbtCompat.getTag(painted);
        long id = tag.getLong("UniqueId");
        // A positive UniqueId shows that the server assigned an id on accept.
        assertTrue(id > 0);
        assertEquals(48, tag.getInt("TextureWidth"));
        assertEquals(24, tag.getInt("TextureHeight"));

        // The painter gets the image pushed into its cache; the file lies in the game folder.
        Sides.awaitPush(host, id);
        assertEquals(48, ModernLifeClient.getCanvasWidth(id));
        assertEquals(24, ModernLifeClient.getCanvasHeight(id));
        File file = FMLPaths.GAMEDIR.get().resolve("modernlife/singleplayer/world/canvas" + id + ".png").toFile();
        assertTrue(file.exists(), file.toString());
        BufferedImage image = Sides.image(id);
        assertNotNull(image);
        assertEquals(48, image.getWidth());
        assertEquals(24, image.getHeight());
        // Masking with 0xFFFFFF drops the alpha byte, so only the RGB value is compared.
        assertEquals(0xFF0000, image.getRGB(5, 3) & 0xFFFFFF);
        assertEquals(0x0000FF, image.getRGB(0, 0) & 0xFFFFFF);
        // (47, 23) is the last pixel of a 48 x 24 image, so the fill reached the far corner.
        assertEquals(0x0000FF, image.getRGB(47, 23) & 0xFFFFFF);
    }

    @Test
    void repaintingAPaintedCanvasStartsFromItsPictureAndKeepsItsId() throws Exception {
        host.player.getInventory().clearContent();
        BlockPos pos = new BlockPos(-2, 64, 2);
        host.level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        host.level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_EASEL.get().defaultBlockState());
        // A 48 x 24 painting, red at (5, 3) on blue, as the first painting left it.
        long id = ModernLifeCommon.getNextCanvasId();
        CanvasData data = new CanvasData();
        data.setTextureSize(48, 24);
        data.initImage();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 24; y++) data.setRgbPixel(x, y, x == 5 && y == 3 ? 0xFF0000 : 0x0000FF);
        }
        ServerboundMultipartCameraPacket.saveImage(id, data.toCompressedNbt(), 48, 24);
        ItemStack painted = new ItemStack(CustomBlocks.ITEM_CANVAS.get());
        CompoundTag tag = new CompoundTag();
        tag.putLong("UniqueId", id);
        // TextureSize is stored next to the width and height, in the form the tag takes here.
        tag.putInt("TextureSize", 64);
        tag.putInt("TextureWidth", 48);
        tag.putInt("TextureHeight", 24);
        NbtCompat.setTag(painted, tag);
        Sides.holding(host, painted);
        // Mounting happens only on the server side; mirror then carries the result to the client
        // level.
        Sides.serverUse(host, pos, Direction.UP);
        Sides.mirror(host, pos);
        // Both hands are emptied so the client's use below is made with nothing held.
        Sides.holding(host, ItemStack.EMPTY);

        Sides.clientUse(pos, Direction.NORTH);
        // For a canvas that already has a picture, the use goes straight to EaselScreen with no
        // size screen in between.
        assertInstanceOf(EaselScreen.class, Minecraft.getInstance().screen);
        Sides.render();
        Sides.clickAt(141.4, 36); // red
        // By the first test's trace, (287, 146.3) is pixel (40, 20) of a 48 x 24 image.
        Sides.clickAt(287, 146.3); // pencil at (40, 20)
        Sides.click(7); // accept

        ItemStack back = host.player.getInventory().items.stream()
            .filter(s -> s.is(CustomBlocks.ITEM_CANVAS.get())).findFirst().orElseThrow();
        // Repainting keeps the canvas's id, so the new image replaces the file for that same id.
        assertEquals(id, NbtCompat.getTag(back).getLong("UniqueId"));
        Sides.awaitPush(host, id);
        BufferedImage image = Sides.image(id);
        assertEquals(48, image.getWidth());
        assertEquals(24, image.getHeight());
        // The old red pixel survives, which shows that the screen started from the saved picture
        // and not from a blank one.
        assertEquals(0xFF0000, image.getRGB(5, 3) & 0xFFFFFF);
        assertEquals(0xFF0000, image.getRGB(40, 20) & 0xFFFFFF);
        assertEquals(0x0000FF, image.getRGB(0, 0) & 0xFFFFFF);
    }
}
