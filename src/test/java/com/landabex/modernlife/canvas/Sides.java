package com.landabex.modernlife.canvas;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.network.play.client.ClientboundMultipartCanvasPacket;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** The client half of the host in these tests: what reaches the client level, the client's clicks, its frames. */
final class Sides {
    private Sides() {
    }

    /** The block at pos and its block entity's update tag reach the client level, as the host's block update does. */
    static void mirror(Launcher host, BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        // Flag 3 is UPDATE_NEIGHBORS plus UPDATE_CLIENTS, a full block update.
        mc.level.setBlock(pos, host.level.getBlockState(pos), 3);
        BlockEntity server = host.level.getBlockEntity(pos);
        // Blocks without a block entity only get the state copied.
        if (server != null) {
            mc.level.getBlockEntity(pos).handleUpdateTag(server.getUpdateTag(host.level.registryAccess()), mc.level.registryAccess());
        }
    }

    /** Both the server player and the client player hold a copy of the stack in the main hand. */
    static void holding(Launcher host, ItemStack stack) {
        // Separate copies, so a change to one side's stack never shows on the other.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
    }

    /** The client's half of a right click on a block, as the client game mode runs it. */
    static InteractionResult clientUse(BlockPos pos, Direction face) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        BlockHitResult hit = TestHost.hit(pos, face);
        // The event comes first, as in the client game mode; a cancel ends the click with its
        // result.
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        BlockState state = mc.level.getBlockState(pos);
        ItemStack stack = player.getMainHandItem();
        // Order: item on block, then the block alone only on PASS_TO_DEFAULT_BLOCK_INTERACTION,
        // then the item's own useOn unless the hand is empty.
        ItemInteractionResult itemResult = state.useItemOn(stack, mc.level, player, InteractionHand.MAIN_HAND, hit);
        if (itemResult.consumesAction()) return itemResult.result();
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            InteractionResult result = state.useWithoutItem(mc.level, player, hit);
            if (result.consumesAction()) return result;
        }
        // Nothing is sent to the server here; serverUse runs that half.
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /** A right click in the air with the held item: the client's half, then the server's (the use packet). */
    static void useItem(Launcher host) {
        Minecraft mc = Minecraft.getInstance();
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(mc.player, InteractionHand.MAIN_HAND));
        if (!event.isCanceled()) {
            InteractionResultHolder<ItemStack> result = mc.player.getMainHandItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
            // use may return a different stack, so its result replaces the held one.
            mc.player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        }
        // The server half runs even when the client event was cancelled.
        host.player.gameMode.useItem(host.player, host.level, host.player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /** The server's half of the same click with the stack already in hand. */
    static InteractionResult serverUse(Launcher host, BlockPos pos, Direction face) {
        return host.player.gameMode.useItemOn(host.player, host.level, host.player.getMainHandItem(), InteractionHand.MAIN_HAND, TestHost.hit(pos, face));
    }

    /** One frame of the open screen. */
    static void render() {
        Minecraft mc = Minecraft.getInstance();
        // Mouse at (0, 0) and partial tick 0, so the frame has no hover and no interpolation.
        mc.screen.render(new GuiGraphics(mc, mc.renderBuffers().bufferSource()), 0, 0, 0f);
    }

    /** A left click (press and release) at a point of the open screen. */
    static void clickAt(double x, double y) {
        Screen screen = Minecraft.getInstance().screen;
        // Press then release, so no button is left held down for the next click.
        screen.mouseClicked(x, y, 0);
        screen.mouseReleased(x, y, 0);
    }

    /** A left click on the middle of the open screen's i-th widget. */
    static void click(int widget) {
        AbstractWidget w = (AbstractWidget) Minecraft.getInstance().screen.children().get(widget);
        // The point is the widget's centre, e.g. x 100 and width 20 give 110.
        clickAt(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /** Clicks the open screen's i-th widget (a text box), clears it with End and Backspace, and types the text. */
    static void retype(int widget, String text) {
        click(widget);
        Screen screen = Minecraft.getInstance().screen;
        // The key codes are GLFW's: 269 End, 259 Backspace.
        screen.keyPressed(269, 0, 0);
        // Eight Backspaces clear at most eight characters; a longer text would keep its start.
        for (int i = 0; i < 8; i++) screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    /** Runs server (and client) ticks until the condition holds; the image thread works between ticks. */
    static void await(Launcher host, BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of one tick and a 10 ms sleep, about 5 s plus tick time, before
        // failing; the condition is checked before the first tick.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return;
            host.tick(1);
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /**
     * Thread-safe so the subscriber and the test thread can share it; never cleared, so an id
     * pushed earlier in the run passes at once.
     */
    private static final List<Long> pushed = new CopyOnWriteArrayList<>();

    static {
        // Subscribes once, when Sides is first loaded.
        ClientboundMultipartCanvasPacket.subscribe(pushed::add);
    }

    /** Waits until an image push for the id has reached the client: stitched, saved and cached there. */
    static void awaitPush(Launcher host, long uniqueId) throws InterruptedException {
        await(host, () -> pushed.contains(uniqueId));
    }

    /** The saved image of a canvas id, from the mod's image folder. */
    static BufferedImage image(long uniqueId) throws Exception {
        File file = new File(ServerboundMultipartCameraPacket.getSubFolderPrepend() + "canvas" + uniqueId + ".png");
        // Null when no file was saved for the id.
        return file.exists() ? ImageIO.read(file) : null;
    }
}
