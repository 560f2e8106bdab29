/*
 * Checks the seed spreader from menu to planted crop, in one host started for the class. In the
 * first test a player uses the block to open its menu and shift-clicks seeds into block entity
 * slot 0. Later ticks throw those seeds onto farmland along the axes and off them. A change to the
 * server config whitelist then lets paper be thrown, and paper lands as a dropped item. The second
 * test puts farmland on the spreader's own layer. Both tests build in the same level, so each uses
 * its own coordinates: around x 0 and around x 20.
 */
package com.landabex.modernlife.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.inventory.container.TrashCanContainer;
import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.tileentities.SeedSpreaderBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SeedSpreaderTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void itsMenuTakesSeedsThatItsTickThrowsOntoFreeFarmlandToPlantAndTheServerWhitelistAddsItems() {
        var player = host.player;
        BlockPos spreader = new BlockPos(0, 65, 0);
        // Stone floor at y 64 under x -1..4 and z -1..2. The spreader sits at (0,65,0), so every
        // spot near it that is not farmland is plain stone.
        for (int x = -1; x <= 4; x++) for (int z = -1; z <= 2; z++) host.level.setBlockAndUpdate(new BlockPos(x, 64, z), Blocks.STONE.defaultBlockState());
        // Three farmland blocks east of the spreader along z 0, at distances 2, 3 and 4.
        for (int x = 2; x <= 4; x++) host.level.setBlockAndUpdate(new BlockPos(x, 64, 0), Blocks.FARMLAND.defaultBlockState());
        // This block is at dx 2, dz 2, a diagonal, so it shows the spreader is not limited to the
        // four axes.
        host.level.setBlockAndUpdate(new BlockPos(2, 64, 2), Blocks.FARMLAND.defaultBlockState()); // off the axes
        host.level.setBlockAndUpdate(spreader, CustomBlocks.BLOCK_SEED_SPREADER.get().defaultBlockState());
        SeedSpreaderBlockEntity be = (SeedSpreaderBlockEntity) host.level.getBlockEntity(spreader);

        // Using the spreader's top face opens its menu; the next line checks that the open menu
        // has the spreader container type.
        TestHost.use(player, null, spreader, Direction.UP, Direction.NORTH);
        assertSame(TrashCanContainer.SEED_SPREADER_CONTAINER_TYPE, player.containerMenu.getType());
        player.getInventory().items.set(1, new ItemStack(Items.WHEAT_SEEDS, 4));
        player.containerMenu.clicked(37, 0, ClickType.QUICK_MOVE, player); // shift-click on hotbar slot 1
        // All four seeds moved into block entity slot 0 in a single quick move.
        assertEquals(4, be.getItem(0).getCount());
        player.closeContainer();

        // The four seeds must reach four different farmland blocks: three on the axis and one
        // diagonal. The empty check below then proves no seed is left over.
        host.tick(60);
        for (int x = 2; x <= 4; x++) assertTrue(host.level.getBlockState(new BlockPos(x, 65, 0)).is(Blocks.WHEAT), "no wheat at x=" + x);
        assertTrue(host.level.getBlockState(new BlockPos(2, 65, 2)).is(Blocks.WHEAT), "the seed off the axes left its spreader");
        assertTrue(be.isEmpty());

        // Paper is no seed, until the server's whitelist names it; a thrown item that cannot grow drops.
        host.level.setBlockAndUpdate(new BlockPos(0, 64, 2), Blocks.FARMLAND.defaultBlockState());
        be.setItem(0, new ItemStack(Items.PAPER));
        host.tick(16);
        // 16 ticks pass, yet the one paper is still in the slot, so an item missing from the
        // whitelist is not thrown.
        assertEquals(1, be.getItem(0).getCount());
        // The value is saved to the config file and the first tracked server config is reloaded
        // from the world's serverconfig folder, so ticks after this read the new list.
        ModernLifeConfig.SERVER.seedSpreaderWhitelist.set("minecraft:paper");
        ModernLifeConfig.SERVER.seedSpreaderWhitelist.save();
        ModConfig serverConfig = ConfigTracker.INSTANCE.configs(ModConfig.Type.SERVER).get(0);
        ConfigTracker.INSTANCE.reloadConfig(serverConfig, FMLPaths.GAMEDIR.get().resolve("world").resolve("serverconfig"));
        host.tick(30);
        assertTrue(be.isEmpty());
        // The block box at (0,65,2) inflated by 1 is a 3x3x3 region around the farmland top.
        // Exactly one paper item entity there shows the paper dropped instead of being planted.
        assertEquals(1, host.level.getEntitiesOfClass(ItemEntity.class, new AABB(new BlockPos(0, 65, 2)).inflate(1), e -> e.getItem().is(Items.PAPER)).size());
    }

    @Test
    void aSeedReachesFarmlandOnTheSpreadersOwnLevel() {
        // Stone spans x 19..23 at y 64, and the farmland at (22,65,0) sits on it at the spreader's
        // own height. The wheat is therefore expected one block higher, at y 66.
        BlockPos spreader = new BlockPos(20, 65, 0);
        for (int x = 19; x <= 23; x++) host.level.setBlockAndUpdate(new BlockPos(x, 64, 0), Blocks.STONE.defaultBlockState());
        host.level.setBlockAndUpdate(new BlockPos(22, 65, 0), Blocks.FARMLAND.defaultBlockState());
        host.level.setBlockAndUpdate(spreader, CustomBlocks.BLOCK_SEED_SPREADER.get().defaultBlockState());
        ((SeedSpreaderBlockEntity) host.level.getBlockEntity(spreader)).setItem(0, new ItemStack(Items.WHEAT_SEEDS));

        host.tick(40);
        assertTrue(host.level.getBlockState(new BlockPos(22, 66, 0)).is(Blocks.WHEAT));
    }
}
