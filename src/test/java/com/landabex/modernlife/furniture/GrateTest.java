/*
 * Checks the metal grate's behaviour: which entities it lets through, and how it takes, gives back
 * and carries water and lava. Grates are placed by the player looking straight down onto stone
 * through floorGrate, at separate x positions on z 300 so tests do not share blocks. The liquid
 * test drives the grate's LiquidBlockContainer and BucketPickup methods directly, in the order a
 * bucket and spreading water would call them, and reads the level after each step.
 */
package com.landabex.modernlife.furniture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.GrateBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 5: the grate lets items fall through, and holds or passes water. */
class GrateTest {
    static Launcher host;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
        level = host.level;
        player = host.player;
    }

    /** A floor grate placed by a player looking down. */
    static BlockPos floorGrate(BlockPos support) {
        level.setBlockAndUpdate(support, Blocks.STONE.defaultBlockState());
        // Pitch 90 is looking straight down, which the placement sees as a floor mount; it is
        // reset right after so later placements start level.
        player.setXRot(90.0F);
        TestHost.use(player, CustomBlocks.ITEM_METAL_GRATE.get(), support, Direction.UP, Direction.NORTH);
        player.setXRot(0.0F);
        // The grate sits on top of the support, so its position is one above.
        return support.above();
    }

    @Test
    void itemsAndExperienceFallThroughAFloorGrateThatHoldsUpThePlayer() {
        BlockPos pos = floorGrate(new BlockPos(0, 70, 300));
        BlockState grate = level.getBlockState(pos);
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(Items.PAPER));
        ExperienceOrb orb = new ExperienceOrb(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3);

        // Items and experience orbs get an empty collision shape, so they drop through the grate.
        assertTrue(grate.getCollisionShape(level, pos, CollisionContext.of(item)).isEmpty());
        assertTrue(grate.getCollisionShape(level, pos, CollisionContext.of(orb)).isEmpty());
        // The player instead meets a shape topping out at one pixel, 1/16 of a block, so they can
        // stand on the floor grate.
        assertEquals(1.0 / 16, grate.getCollisionShape(level, pos, CollisionContext.of(player)).max(Direction.Axis.Y), 1.0E-6);
    }

    @Test
    void aGrateHoldsABucketOfWaterGivesItBackAndCarriesFlowingWater() {
        BlockPos pos = floorGrate(new BlockPos(4, 70, 300));
        BlockState grate = level.getBlockState(pos);
        // The grate block must implement LiquidBlockContainer; if it does not, the cast fails the
        // test.
        LiquidBlockContainer container = (LiquidBlockContainer) grate.getBlock();

        // What a water bucket does on a block that holds liquids.
        assertTrue(container.canPlaceLiquid(player, level, pos, grate, Fluids.WATER));
        // A water source sets WATERLOGGED and leaves a water source fluid at the position.
        assertTrue(container.placeLiquid(level, pos, grate, Fluids.WATER.getSource(false)));
        assertTrue(level.getBlockState(pos).getValue(GrateBlock.WATERLOGGED));
        assertTrue(level.getFluidState(pos).isSourceOfType(Fluids.WATER));

        // What an empty bucket does on it.
        ItemStack filled = ((BucketPickup) grate.getBlock()).pickupBlock(player, level, pos, level.getBlockState(pos));
        assertTrue(filled.is(Items.WATER_BUCKET));
        assertTrue(level.getFluidState(pos).isEmpty());
        // Only the fluid is removed; the block stays a grate.
        assertTrue(level.getBlockState(pos).is(CustomBlocks.BLOCK_METAL_GRATE.get()));

        // What flowing water does when it spreads into it.
        FluidState flowing = Fluids.WATER.getFlowing(5, false);
        assertTrue(container.placeLiquid(level, pos, level.getBlockState(pos), flowing));
        BlockState wet = level.getBlockState(pos);
        assertFalse(wet.getValue(GrateBlock.WATERLOGGED));
        assertEquals(5, wet.getValue(GrateBlock.LEVEL));
        assertEquals(flowing, level.getFluidState(pos));

        // A grate set into flowing water keeps carrying it.
        BlockPos inFlow = new BlockPos(8, 71, 300);
        level.setBlockAndUpdate(inFlow.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(inFlow, Fluids.WATER.getFlowing(3, false).createLegacyBlock());
        player.setXRot(90.0F);
        TestHost.use(player, CustomBlocks.ITEM_METAL_GRATE.get(), inFlow.below(), Direction.UP, Direction.NORTH);
        player.setXRot(0.0F);
        assertTrue(level.getBlockState(inFlow).is(CustomBlocks.BLOCK_METAL_GRATE.get()));
        // The grate must keep the flowing water it was set into, at the same level.
        assertEquals(Fluids.WATER.getFlowing(3, false), level.getFluidState(inFlow));
    }

    @Test
    void anEmptyBucketTakesLavaOutOfAGrateAsLava() {
        BlockPos pos = floorGrate(new BlockPos(12, 70, 300));
        LiquidBlockContainer container = (LiquidBlockContainer) level.getBlockState(pos).getBlock();
        // Lava placed as a source lets the pickup show whether the grate keeps track of which
        // fluid it holds.
        assertTrue(container.placeLiquid(level, pos, level.getBlockState(pos), Fluids.LAVA.getSource(false)));

        ItemStack filled = ((BucketPickup) container).pickupBlock(player, level, pos, level.getBlockState(pos));
        // The bucket must come back as lava, not water, and the grate must be left dry.
        assertTrue(filled.is(Items.LAVA_BUCKET));
        assertTrue(level.getFluidState(pos).isEmpty());
    }
}
