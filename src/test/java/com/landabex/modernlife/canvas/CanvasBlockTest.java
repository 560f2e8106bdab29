/*
 * Checks that a canvas item carrying image data is placed as a wall canvas whose block state and
 * block entity keep that data. It also checks that breaking the canvas drops an item with the same
 * tag.
 */
package com.landabex.modernlife.canvas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.CanvasBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.CanvasBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CanvasBlockTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void aPaintedCanvasHungOnAWallKeepsItsItemAndGivesItBackWhenBroken() {
        // The canvas goes on the north side of the stone, at (6, 64, 5), from a click on the
        // stone's north face by a player facing south.
        BlockPos wall = new BlockPos(6, 64, 6);
        BlockPos pos = wall.north();
        host.level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        ItemStack painted = new ItemStack(CustomBlocks.ITEM_CANVAS.get());
        CompoundTag tag = new CompoundTag();
        tag.putLong("UniqueId", 7L);
        tag.putInt("TextureWidth", 32);
        tag.putInt("TextureHeight", 16);
        // Size 3 reappears as the block state's SIZE value, and the whole tag reappears on the
        // item in slot 0 of the block entity.
        tag.putInt("Size", 3);
        NbtCompat.setTag(painted, tag);

        Sides.holding(host, painted);
        host.player.setYRot(Direction.SOUTH.toYRot());
        Sides.serverUse(host, wall, Direction.NORTH);
        BlockState state = host.level.getBlockState(pos);
        assertTrue(state.is(CustomBlocks.BLOCK_CANVAS.get()));
        assertEquals(Direction.NORTH, state.getValue(CanvasBlock.FACING));
        assertEquals(3, state.getValue(CanvasBlock.SIZE));
        assertEquals(tag, NbtCompat.getTag(((CanvasBlockEntity) host.level.getBlockEntity(pos)).getItem(0)));

        host.player.gameMode.destroyBlock(pos);
        assertTrue(host.level.getBlockState(pos).isAir());
        // The search box is the block's space grown by one block in each direction, and the
        // dropped item must carry exactly the placed tag.
        assertTrue(host.level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).inflate(1)).stream()
            .anyMatch(e -> e.getItem().is(CustomBlocks.ITEM_CANVAS.get()) && tag.equals(NbtCompat.getTag(e.getItem()))));
    }
}
