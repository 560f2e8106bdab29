/*
 * Uses the printer screen in two ways. First it prints the photos listed in a held camera's tag
 * into the printer's slots, which empties the camera's list and resets its damage. Then it sets a
 * custom block size and offset on a held painted canvas. Each use mirrors nothing new: the same
 * printer block placed once serves all three client uses. The last step checks that accepting the
 * custom screen unchanged keeps a stored width that is longer than the text box shows.
 */
package com.landabex.modernlife.canvas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.gui.CustomPrintScreen;
import com.landabex.modernlife.blocks.gui.PrinterScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.PrinterBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PrinterTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void thePrinterScreenPrintsTheCamerasPhotosAndResizesAHeldCanvas() {
        BlockPos pos = new BlockPos(1, 64, 2);
        host.level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_PRINTER.get().defaultBlockState());
        Sides.mirror(host, pos);

        // A camera holding two photos, as the camera leaves it.
        ItemStack camera = new ItemStack(CustomBlocks.ITEM_CAMERA.get());
        // Damage 2 goes with the two photos in the list; after printing, the damage is expected
        // back at 0.
        camera.setDamageValue(2);
        CompoundTag cameraTag = new CompoundTag();
        ListTag images = new ListTag();
        // Ids 101 and 102 become the UniqueIds of the prints in slots 0 and 1, in list order.
        for (long id = 101; id <= 102; id++) {
            CompoundTag image = new CompoundTag();
            image.putLong("UniqueId", id);
            images.add(image);
        }
        cameraTag.put("ImageList", images);
        // The camera's texture size is passed on to each print, as the TextureWidth check below
        // shows.
        cameraTag.putInt("TextureWidth", 854);
        cameraTag.putInt("TextureHeight", 480);
        NbtCompat.setTag(camera, cameraTag);
        Sides.holding(host, camera);

        Sides.clientUse(pos, Direction.UP);
        assertInstanceOf(PrinterScreen.class, Minecraft.getInstance().screen);
        // Child 4 switches the aspect from wide to square. Only then does child 1 stand for the
        // second square size, which is stored as Size 5.
        Sides.click(4); // wide -> square
        Sides.click(1); // second size, square: 5
        assertNull(Minecraft.getInstance().screen);
        PrinterBlockEntity printer = (PrinterBlockEntity) host.level.getBlockEntity(pos);
        for (int slot = 0; slot < 2; slot++) {
            ItemStack print = printer.getItem(slot);
            assertTrue(print.is(CustomBlocks.ITEM_CANVAS.get()));
            assertEquals("Photograph", print.get(DataComponents.CUSTOM_NAME).getString());
            CompoundTag tag = NbtCompat.getTag(print);
            assertEquals(101 + slot, tag.getLong("UniqueId"));
            assertEquals(5, tag.getInt("Size"));
            assertEquals(854, tag.getInt("TextureWidth"));
        }
        assertTrue(printer.getItem(2).isEmpty());
        // The camera's ImageList is emptied on the server player's held stack.
        assertEquals(0, NbtCompat.getTag(host.player.getMainHandItem()).getList("ImageList", Tag.TAG_COMPOUND).size());
        assertEquals(0, host.player.getMainHandItem().getDamageValue());
        // Only the most recent message is checked, so earlier chat from other steps does not
        // matter.
        assertEquals("Printed 2 photos", host.player.receivedMessages.get(host.player.receivedMessages.size() - 1).getString());

        // A painted canvas in hand gets a custom print size.
        ItemStack painted = new ItemStack(CustomBlocks.ITEM_CANVAS.get());
        CompoundTag canvasTag = new CompoundTag();
        canvasTag.putLong("UniqueId", 7L);
        NbtCompat.setTag(painted, canvasTag);
        Sides.holding(host, painted);
        Sides.clientUse(pos, Direction.UP);
        // Child 5 on PrinterScreen opens CustomPrintScreen for a held painted canvas.
        Sides.click(5); // Custom
        assertInstanceOf(CustomPrintScreen.class, Minecraft.getInstance().screen);
        Sides.retype(0, "2.5");
        Sides.retype(1, "1.5");
        Sides.retype(2, "0.5");
        // Text boxes 0 to 3 hold width, height, x offset and y offset; a negative offset is
        // accepted as typed.
        Sides.retype(3, "-0.5");
        Sides.click(5); // Accept
        assertNull(Minecraft.getInstance().screen);
        CompoundTag tag = NbtCompat.getTag(host.player.getMainHandItem());
        assertEquals(7L, tag.getLong("UniqueId"));
        // Size 0 goes with a custom print, whose dimensions live in the four float tags instead.
        assertEquals(0, tag.getInt("Size"));
        assertEquals(2.5f, tag.getFloat("BlockWidth"));
        assertEquals(1.5f, tag.getFloat("BlockHeight"));
        assertEquals(0.5f, tag.getFloat("xOffset"));
        assertEquals(-0.5f, tag.getFloat("yOffset"));

        // A stored width longer than four characters goes back unchanged when accepted as it is.
        tag.putFloat("BlockWidth", 1.625f);
        ItemStack stored = host.player.getMainHandItem().copy();
        NbtCompat.setTag(stored, tag);
        Sides.holding(host, stored);
        Sides.clientUse(pos, Direction.UP);
        Sides.click(5); // Custom
        // Child 5 is clicked twice: first as Custom on PrinterScreen, then as Accept on
        // CustomPrintScreen, with nothing typed in between.
        Sides.click(5); // Accept
        assertEquals(1.625f, NbtCompat.getTag(host.player.getMainHandItem()).getFloat("BlockWidth"));
    }
}
