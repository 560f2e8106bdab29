/*
 * Starts one client host for the whole class and shares its server level and player across every
 * test, each test working at its own block positions. Blocks are placed directly or with
 * TestHost.use, filled through menu clicks or right-clicks, and then advanced with host ticks.
 * Results are read from block states, container slots, a save-and-load round trip, or item
 * entities dropped near the block. The helpers open a menu after closing any earlier one, rebuild
 * a block entity from its saved data, count dropped items, and compare an item and count.
 */
package com.landabex.modernlife.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.landabex.inventory.container.TrashCanContainer;
import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.AbstractWallBlock;
import com.landabex.modernlife.blocks.ExtractorBlock;
import com.landabex.modernlife.blocks.MicrowaveBlock;
import com.landabex.modernlife.blocks.RefrigeratorBlock;
import com.landabex.modernlife.blocks.StoveBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.NightStandBlockEntity;
import com.landabex.modernlife.tileentities.TrashCanBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Storage and kitchen blocks, driven as the host drives them: clicks, menu clicks, ticks, payloads, saves. */
class StorageJobsTest {
    static Launcher host;
    static ServerLevel level;
    /**
     * The same player carries its open menu and held item from one test into the next, which is
     * why open closes any menu first.
     */
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
        level = host.level;
        player = host.player;
    }

    @Test
    void nightStandsAndCabinetsOpenKeepAndDropTheirItems() {
        BlockPos pos = new BlockPos(2, 64, 0);
        // Every block the night-stand block entity type accepts must open a chest menu. Its slot
        // 17 must belong to the block entity and slot 18 to another container, so each has exactly
        // 18 slots of its own (0 to 17).
        for (Block block : NightStandBlockEntity.NIGHT_STAND.getValidBlocks()) {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
            AbstractContainerMenu menu = open(pos, null);
            assertTrue(menu instanceof ChestMenu, block.toString());
            assertSame(level.getBlockEntity(pos), menu.getSlot(17).container, block.toString());
            assertFalse(menu.getSlot(18).container == menu.getSlot(17).container, block.toString());
        }
        // Pins the size of the accepted set, so adding or removing a night stand or cabinet block
        // changes this number.
        assertEquals(98, NightStandBlockEntity.NIGHT_STAND.getValidBlocks().size());

        level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_OAK_KITCHEN_DRAWER_CABINET.get().defaultBlockState());
        AbstractContainerMenu menu = open(pos, null);
        // A PICKUP click with button 0 on slot 3 while carrying 5 paper drops the whole stack into
        // slot 3, as a left click would.
        menu.setCarried(new ItemStack(Items.PAPER, 5));
        menu.clicked(3, 0, ClickType.PICKUP, player);
        // The reloaded entity is a new object, so slot 3 holding paper proves the stack was
        // written to and read from the saved data.
        BlockEntity loaded = saveAndLoad(pos);
        assertStack(Items.PAPER, 5, ((Container) loaded).getItem(3));

        player.closeContainer();
        player.gameMode.destroyBlock(pos);
        // Counts item entities around pos, so 5 means breaking the cabinet dropped the full stack
        // it held.
        assertEquals(5, dropped(pos, Items.PAPER));
    }

    @Test
    void refrigeratorFreezesAWaterBucketIntoIce() {
        BlockPos floor = new BlockPos(-2, 63, 0);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // Using the refrigerator item on top of the stone places its lower half at floor.above()
        // and its upper half at floor.above(2).
        TestHost.use(player, CustomBlocks.ITEM_REFRIGERATOR.get(), floor, Direction.UP, Direction.EAST);
        BlockPos upper = floor.above(2);
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(upper).getValue(RefrigeratorBlock.HALF));

        // The upper half opens a chest menu whose slots 0 to 35 belong to the fridge and slot 36
        // onward to something else.
        AbstractContainerMenu menu = open(upper, null);
        assertTrue(menu instanceof ChestMenu);
        assertSame(level.getBlockEntity(upper), menu.getSlot(35).container);
        assertFalse(menu.getSlot(36).container == menu.getSlot(35).container);
        menu.setCarried(new ItemStack(Items.WATER_BUCKET));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        Container fridge = (Container) level.getBlockEntity(upper);

        // After 2300 ticks the bucket is still full; the 2301st tick is the one that empties it
        // into a bucket in slot 0 and ice in slot 1.
        host.tick(2300);
        assertStack(Items.WATER_BUCKET, 1, fridge.getItem(0));
        host.tick(1);
        assertStack(Items.BUCKET, 1, fridge.getItem(0));
        assertStack(Items.ICE, 1, fridge.getItem(1));
        player.closeContainer();
    }

    @Test
    void microwaveCooksBeefWithTheDoorClosedAndCoolsItWithTheDoorOpen() {
        BlockPos pos = new BlockPos(0, 64, 2);
        level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_MICROWAVE.get().defaultBlockState().setValue(MicrowaveBlock.FACING, Direction.NORTH));
        // An empty-hand use on the north face opens the door.
        TestHost.use(player, null, pos, Direction.NORTH, Direction.SOUTH);
        assertTrue(level.getBlockState(pos).getValue(MicrowaveBlock.OPEN_DOOR));
        // Using beef while the door is open moves it into slot 0, empties the hand and closes the
        // door.
        TestHost.use(player, Items.BEEF, pos, Direction.NORTH, Direction.SOUTH);
        assertFalse(level.getBlockState(pos).getValue(MicrowaveBlock.OPEN_DOOR));
        assertTrue(player.getMainHandItem().isEmpty());
        assertStack(Items.BEEF, 1, ((Container) level.getBlockEntity(pos)).getItem(0));

        // 600 campfire ticks / 9 = 66: 30 closed, 10 back with the door open, then 46 more closed.
        host.tick(30);
        // Opens the door mid-cook, so the next 10 ticks take progress back.
        TestHost.use(player, null, pos, Direction.NORTH, Direction.SOUTH);
        host.tick(10);
        // Closes the door again so cooking resumes from the reduced progress.
        TestHost.use(player, null, pos, Direction.NORTH, Direction.SOUTH);
        assertFalse(level.getBlockState(pos).getValue(MicrowaveBlock.OPEN_DOOR));
        // Net progress is 30 - 10 + 45 = 65 ticks, one short of 66, so nothing has dropped yet.
        host.tick(45);
        assertEquals(0, dropped(pos, Items.COOKED_BEEF));
        host.tick(1);
        // On the 66th net tick the cooked beef comes out as an item entity rather than staying in
        // the slot, the container empties and the door opens.
        assertEquals(1, dropped(pos, Items.COOKED_BEEF));
        assertTrue(((Container) level.getBlockEntity(pos)).isEmpty());
        assertTrue(level.getBlockState(pos).getValue(MicrowaveBlock.OPEN_DOOR));
    }

    @Test
    void stoveCooksItsSlotsWithTheDoorClosedAndCoolsThemWithTheDoorOpen() {
        BlockPos pos = new BlockPos(0, 64, -2);
        level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_STOVE.get().defaultBlockState().setValue(StoveBlock.FACING, Direction.SOUTH));
        // Opens the door; the two beef uses that follow each put one beef into the next free slot,
        // 0 then 1.
        TestHost.use(player, null, pos, Direction.SOUTH, Direction.NORTH);
        TestHost.use(player, Items.BEEF, pos, Direction.SOUTH, Direction.NORTH);
        TestHost.use(player, Items.BEEF, pos, Direction.SOUTH, Direction.NORTH);
        Container stove = (Container) level.getBlockEntity(pos);
        assertStack(Items.BEEF, 1, stove.getItem(0));
        assertStack(Items.BEEF, 1, stove.getItem(1));
        assertTrue(level.getBlockState(pos).getValue(StoveBlock.OPEN_DOOR));

        // 600 campfire ticks / 1.5 = 400: 100 closed, 50 back with the door open, then 350 more closed.
        TestHost.use(player, null, pos, Direction.SOUTH, Direction.NORTH);
        host.tick(100);
        TestHost.use(player, null, pos, Direction.SOUTH, Direction.NORTH);
        host.tick(50);
        TestHost.use(player, null, pos, Direction.SOUTH, Direction.NORTH);
        assertFalse(level.getBlockState(pos).getValue(StoveBlock.OPEN_DOOR));
        // Net progress is 100 - 50 + 349 = 399 ticks, one short of 400.
        host.tick(349);
        assertEquals(0, dropped(pos, Items.COOKED_BEEF));
        host.tick(1);
        // Both slots finish on the same tick, so both beef drop together.
        assertEquals(2, dropped(pos, Items.COOKED_BEEF));
        assertTrue(stove.isEmpty());
        assertTrue(level.getBlockState(pos).getValue(StoveBlock.OPEN_DOOR));
    }

    @Test
    void trashCanOpensItsMenuAndItsButtonDeletesTheContents() {
        BlockPos pos = new BlockPos(2, 64, 2);
        level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_TRASH_CAN.get().defaultBlockState());
        AbstractContainerMenu menu = open(pos, null);
        assertTrue(menu instanceof TrashCanContainer);
        menu.setCarried(new ItemStack(Items.PAPER, 3));
        // The first click puts all 3 paper into slot 0.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        Container can = (Container) level.getBlockEntity(pos);
        assertStack(Items.PAPER, 3, can.getItem(0));

        // Once the can is full, what was put into its last (trash) slot is deleted; the rest stays.
        for (int i = 1; i <= TrashCanBlockEntity.TRASH_SLOT; i++) {
            // One potato goes into each slot from 1 up to TRASH_SLOT inclusive, so the last one
            // fills the trash slot.
            menu.setCarried(new ItemStack(Items.POTATO));
            menu.clicked(i, 0, ClickType.PICKUP, player);
        }
        // The trash slot is only cleared after a tick passes, not when the click happens.
        host.tick(1);
        assertTrue(can.getItem(TrashCanBlockEntity.TRASH_SLOT).isEmpty());
        assertStack(Items.POTATO, 1, can.getItem(TrashCanBlockEntity.TRASH_SLOT - 1));

        // The client opens the screen for the menu the server opened, and the player clicks its button.
        Minecraft mc = Minecraft.getInstance();
        // Builds the client screen for the trash can menu type with the same container id as the
        // server's menu, which also sets mc.screen.
        MenuScreens.create(TrashCanContainer.TRASH_CAN_CONTAINER_TYPE, mc, menu.containerId, Component.literal("Trash Can"));
        // Takes the first Button child of the screen; orElseThrow fails the test when the screen
        // has none.
        Button button = (Button) mc.screen.children().stream().filter(w -> w instanceof Button).findFirst().orElseThrow();
        // Left-clicks one pixel inside the button's top-left corner.
        mc.screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
        // The button empties every slot, including the paper kept in slot 0.
        assertTrue(can.isEmpty());
        // Clears the client screen and closes the server menu so neither is left open for later
        // tests.
        mc.setScreen(null);
        player.closeContainer();
    }

    @Test
    void wallShelvesTakeThreeOrSixItemsKeepThemAndGiveThemBack() {
        BlockPos single = new BlockPos(-2, 64, 2);
        BlockPos dbl = new BlockPos(-2, 64, -2);
        shelf(single, CustomBlocks.BLOCK_OAK_WALL_SHELF.get());
        shelf(dbl, CustomBlocks.BLOCK_DOUBLE_OAK_WALL_SHELF.get());
        for (BlockPos pos : List.of(single, dbl)) {
            // The reference comparison works because pos is the same object taken from List.of.
            int size = pos == single ? 3 : 6;
            // Makes size + 1 uses, alternating paper (even i) and potato (odd i); the last use
            // must be refused. Single shelf: i = 0..3 gives paper, potato, paper, then a potato
            // that stays in the hand.
            for (int i = 0; i <= size; i++) {
                TestHost.use(player, i % 2 == 0 ? Items.PAPER : Items.POTATO, pos, Direction.SOUTH, Direction.NORTH);
            }
            assertFalse(player.getMainHandItem().isEmpty(), "a full shelf takes nothing more");
            Container loaded = (Container) saveAndLoad(pos);
            assertEquals(size, loaded.getContainerSize());
            for (int i = 0; i < size; i++) {
                assertStack(i % 2 == 0 ? Items.PAPER : Items.POTATO, 1, loaded.getItem(i));
            }
            for (int i = 0; i < size; i++) {
                // Each empty-hand use gives back one item, and they must come back in the order
                // they went in, slot 0 first.
                TestHost.use(player, null, pos, Direction.SOUTH, Direction.NORTH);
                assertStack(i % 2 == 0 ? Items.PAPER : Items.POTATO, 1, player.getMainHandItem());
            }
            assertTrue(((Container) level.getBlockEntity(pos)).isEmpty());
        }
    }

    @Test
    void extractorOpensItsInventoryAndPullsFromTheContainerInFront() {
        BlockPos pos = new BlockPos(3, 64, -2);
        BlockPos source = pos.north();
        // The night stand directly north of the extractor is the container it should pull from,
        // holding 2 paper in slot 4.
        level.setBlockAndUpdate(source, CustomBlocks.BLOCK_OAK_NIGHT_STAND.get().defaultBlockState());
        ((Container) level.getBlockEntity(source)).setItem(4, new ItemStack(Items.PAPER, 2));
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        // Using the extractor item on top of the stone places it at pos; the assertion below
        // requires it to face north.
        TestHost.use(player, CustomBlocks.ITEM_EXTRACTOR.get(), pos.below(), Direction.UP, Direction.NORTH);
        assertEquals(Direction.NORTH, level.getBlockState(pos).getValue(ExtractorBlock.FACING));

        AbstractContainerMenu menu = open(pos, null);
        assertTrue(menu instanceof HopperMenu);
        // Within 20 ticks both paper move into the extractor's slot 0 and leave the night stand
        // empty.
        host.tick(20);
        assertStack(Items.PAPER, 2, menu.getSlot(0).getItem());
        assertTrue(((Container) level.getBlockEntity(source)).isEmpty());
        player.closeContainer();
    }

    @Test
    void anExtractorFacingNorthPicksUpItemsLyingOneBlockInFrontAndNoFurther() {
        BlockPos pos = new BlockPos(6, 64, -2);
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        TestHost.use(player, CustomBlocks.ITEM_EXTRACTOR.get(), pos.below(), Direction.UP, Direction.NORTH);
        // The near item sits at the centre of the block just north of pos; the far one is a
        // further block north and must stay.
        ItemEntity near = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() - 0.5, new ItemStack(Items.PAPER));
        ItemEntity far = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() - 1.5, new ItemStack(Items.PAPER));
        level.addFreshEntity(near);
        level.addFreshEntity(far);

        host.tick(20);
        assertTrue(near.isRemoved());
        assertFalse(far.isRemoved());
    }

    @Test
    void printerOpensItsStorageUnlessACanvasIsHeld() {
        BlockPos pos = new BlockPos(-3, 64, 0);
        level.setBlockAndUpdate(pos, CustomBlocks.BLOCK_PRINTER.get().defaultBlockState());
        // Holding paper still opens the storage: a chest menu whose slots 0 to 26 belong to the
        // printer.
        AbstractContainerMenu menu = open(pos, Items.PAPER);
        assertTrue(menu instanceof ChestMenu);
        assertSame(level.getBlockEntity(pos), menu.getSlot(26).container);
        assertFalse(menu.getSlot(27).container == menu.getSlot(26).container);
        player.closeContainer();

        // With a canvas held no menu opens, so player.containerMenu stays the inventory menu that
        // open reset it to.
        assertSame(player.inventoryMenu, open(pos, CustomBlocks.ITEM_CANVAS.get()));
    }

    /** Right-clicks the block with `held` (or an empty hand) and returns the menu the player has open. */
    private static AbstractContainerMenu open(BlockPos pos, Item held) {
        // Closing first means that if the click opens nothing, the player's own inventory menu is
        // returned instead of an earlier test's menu.
        player.closeContainer();
        TestHost.use(player, held, pos, Direction.UP, Direction.NORTH);
        return player.containerMenu;
    }

    private static void shelf(BlockPos pos, Block block) {
        // The stone to the north is the wall the shelf hangs on, and the shelf faces south, away
        // from it.
        level.setBlockAndUpdate(pos.north(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, block.defaultBlockState().setValue(AbstractWallBlock.FACING, Direction.SOUTH));
    }

    /** Saves the block entity at pos as the host writes a chunk, and reads it back into a new one. */
    private static BlockEntity saveAndLoad(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // loadStatic builds a fresh block entity, so later assertions see only what the
        // full-metadata save recorded.
        return BlockEntity.loadStatic(pos, state, level.getBlockEntity(pos).saveWithFullMetadata(level.registryAccess()), level.registryAccess());
    }

    /**
     * Sums the counts of every matching item entity within 1.5 blocks of the block's box, so split
     * or merged stacks give the same total; it is 0 when none lie there.
     */
    private static int dropped(BlockPos pos, Item item) {
        int count = 0;
        for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.5))) {
            if (e.getItem().is(item)) count += e.getItem().getCount();
        }
        return count;
    }

    private static void assertStack(Item item, int count, ItemStack stack) {
        assertEquals(item, stack.getItem());
        assertEquals(count, stack.getCount());
    }
}
