/*
 * Drives the modern bookshelf across server and client by hand. A server-side use stores a book,
 * the client gets the block and its data, and a paper use swaps the book into the player's hand.
 * After the client inventory is copied over, client ticks open the book screen; once it closes,
 * the book goes back to the shelf and the paper to the hand. A second test reloads the common
 * config with chosen lists and words to check which stacks count as books, then restores the
 * defaults.
 */
package com.landabex.modernlife.games;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.ModernBookshelfBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommonConfig;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.tileentities.ModernBookshelfBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The modern bookshelf as the host drives it: uses on both sides, the server's block update and inventory reaching
 * the client, client ticks that open the book and, once its screen is closed, send ServerboundBookCancelPacket.
 */
class BookshelfTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void aBookTakenFromTheShelfOpensAndGoesBackWhenItsScreenCloses() {
        Minecraft mc = Minecraft.getInstance();
        BlockPos floor = new BlockPos(2, 63, 0);
        host.level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // Used while looking east, the shelf ends up facing west, which the hit below relies on.
        TestHost.use(host.player, CustomBlocks.ITEM_MODERN_BOOKSHELF.get(), floor, Direction.UP, Direction.EAST);
        BlockPos pos = floor.above();
        mc.level.setBlockAndUpdate(pos, host.level.getBlockState(pos));
        ModernBookshelfBlockEntity shelf = (ModernBookshelfBlockEntity) host.level.getBlockEntity(pos);
        // The shelf faces the player, west; the first slot is top left as seen from there.
        BlockHitResult firstSlot = new BlockHitResult(new Vec3(2.0, 64.75, 0.125), Direction.WEST, pos, false);

        ItemStack book = new ItemStack(Items.WRITABLE_BOOK);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, book);
        // A server-side use with the book in hand stores it in slot 0, the slot firstSlot aims at.
        host.player.gameMode.useItemOn(host.player, host.level, book, InteractionHand.MAIN_HAND, firstSlot);
        assertSame(Items.WRITABLE_BOOK, shelf.getItem(0).getItem());
        ((ClientboundBlockEntityDataPacket) shelf.getUpdatePacket()).handle(mc.getConnection());

        // Taking the book with paper in hand: the client first, then the server.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.PAPER));
        mc.level.getBlockState(pos).useWithoutItem(mc.level, mc.player, firstSlot);
        ItemStack paper = new ItemStack(Items.PAPER);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, paper);
        // The server's use empties slot 0 and puts the book in the main hand, as the two checks
        // show.
        host.player.gameMode.useItemOn(host.player, host.level, paper, InteractionHand.MAIN_HAND, firstSlot);
        assertTrue(shelf.getItem(0).isEmpty());
        assertSame(Items.WRITABLE_BOOK, host.player.getMainHandItem().getItem());

        // Without this copy the client hand would still hold the paper it was given above.
        syncInventoryToClient();
        host.tick(1);
        assertTrue(mc.screen instanceof BookEditScreen);

        mc.screen.onClose();
        // The tick after closing sends the cancel packet; the server then puts the book back and
        // returns the paper.
        host.tick(1);
        assertSame(Items.WRITABLE_BOOK, shelf.getItem(0).getItem());
        assertSame(Items.PAPER, host.player.getMainHandItem().getItem());
    }

    @Test
    void theConfiguredListsAndWordsDecideWhatIsABook() {
        assertTrue(ModernBookshelfBlock.isBook(new ItemStack(Items.WRITABLE_BOOK)), "path holds \"book\"");
        assertFalse(ModernBookshelfBlock.isBook(new ItemStack(Items.PAPER)));

        // The config is global, so the finally block restores the defaults even when an assertion
        // fails, keeping later tests on the default lists.
        try {
            // Arguments go whitelist, blacklist, search words, words to avoid; the search value
            // holds two comma-separated words.
            reloadBookshelfConfig("minecraft:paper", "minecraft:writable_book", "sword,potato", "stone");
            assertTrue(ModernBookshelfBlock.isBook(new ItemStack(Items.PAPER)), "whitelisted");
            // Blacklisted, although the same stack was a book under the defaults.
            assertFalse(ModernBookshelfBlock.isBook(new ItemStack(Items.WRITABLE_BOOK)), "blacklisted");
            assertTrue(ModernBookshelfBlock.isBook(new ItemStack(Items.POTATO)), "a search word");
            // stone_sword holds the search word sword but also the avoid word stone, and the avoid
            // word decides.
            assertFalse(ModernBookshelfBlock.isBook(new ItemStack(Items.STONE_SWORD)), "a search word and a word to avoid");
            assertFalse(ModernBookshelfBlock.isBook(ItemStack.EMPTY));
        } finally {
            ModernLifeCommonConfig c = ModernLifeConfig.COMMON;
            // getDefault gives each value's default, so this reload puts back the starting lists.
            reloadBookshelfConfig(c.bookshelfWhitelist.getDefault(), c.bookshelfBlacklist.getDefault(),
                c.bookshelfSearchText.getDefault(), c.bookshelfAvoidText.getDefault());
        }
    }

    /** The common config file changed and reloaded, as the host reloads it. */
    private static void reloadBookshelfConfig(String whitelist, String blacklist, String searchText, String avoidText) {
        ModernLifeConfig.COMMON.bookshelfWhitelist.set(whitelist);
        ModernLifeConfig.COMMON.bookshelfBlacklist.set(blacklist);
        ModernLifeConfig.COMMON.bookshelfSearchText.set(searchText);
        ModernLifeConfig.COMMON.bookshelfAvoidText.set(avoidText);
        // Saved once after all four sets and before the reload reads the config directory again.
        ModernLifeConfig.COMMON.bookshelfAvoidText.save();
        // The first tracked common config is the one reloaded.
        ModConfig common = ConfigTracker.INSTANCE.configs(ModConfig.Type.COMMON).get(0);
        ConfigTracker.INSTANCE.reloadConfig(common, FMLPaths.CONFIGDIR.get());
    }

    /** The server's inventory as the host sends it to the client. */
    private static void syncInventoryToClient() {
        for (int slot = 0; slot < host.player.getInventory().getContainerSize(); slot++) {
            // copy() gives the client its own stacks, so later changes on one side leave the other
            // alone.
            Minecraft.getInstance().player.getInventory().setItem(slot, host.player.getInventory().getItem(slot).copy());
        }
    }
}
