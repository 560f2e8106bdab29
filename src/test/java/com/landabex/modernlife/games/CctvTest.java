package com.landabex.modernlife.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.tileentities.CCTVCameraBlockEntity;
import com.landabex.modernlife.tileentities.MirrorBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * CCTV as the host drives it: cameras and a screen placed on walls by the player, the screen used (and used while
 * sneaking), the server's block updates handled by the client, and the client's list of cameras for the screen.
 */
class CctvTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void camerasAreNumberedAndTheScreenCyclesThroughThoseInRange() {
        BlockPos first = onWall(CustomBlocks.ITEM_CCTV_CAMERA.get(), new BlockPos(5, 64, 1), Direction.WEST);
        BlockPos second = onWall(CustomBlocks.ITEM_CCTV_CAMERA.get(), new BlockPos(5, 64, -1), Direction.WEST);
        BlockPos tooFar = onWall(CustomBlocks.ITEM_CCTV_CAMERA.get(), new BlockPos(70, 64, 0), Direction.WEST);
        BlockPos screen = onWall(CustomBlocks.ITEM_CCTV_SCREEN.get(), new BlockPos(0, 64, 4), Direction.NORTH);
        assertTrue(host.level.getBlockState(screen).is(CustomBlocks.BLOCK_CCTV_SCREEN.get()));
        int firstId = ((CCTVCameraBlockEntity) Minecraft.getInstance().level.getBlockEntity(first)).getInternalId();
        int secondId = ((CCTVCameraBlockEntity) Minecraft.getInstance().level.getBlockEntity(second)).getInternalId();
        int farId = ((CCTVCameraBlockEntity) Minecraft.getInstance().level.getBlockEntity(tooFar)).getInternalId();
        assertEquals(firstId + 1, secondId);
        assertEquals(secondId + 1, farId);
        BlockEntity saved = host.level.getBlockEntity(first);
        BlockEntity loaded = BlockEntity.loadStatic(first, saved.getBlockState(), saved.saveWithFullMetadata(host.level.registryAccess()), host.level.registryAccess());
        assertEquals(firstId, ((CCTVCameraBlockEntity) loaded).getInternalId()); // read back from the save

        List<CCTVCameraBlockEntity> cameras = ModernLifeClient.eligibleCameras(Minecraft.getInstance().player, screen);
        assertEquals(List.of(first, second), cameras.stream().map(CCTVCameraBlockEntity::getBlockPos).toList());
        assertSame(loaded, cameras.get(0)); // the camera made last at a spot, as a chunk loaded again makes it

        MirrorBlockEntity shown = (MirrorBlockEntity) Minecraft.getInstance().level.getBlockEntity(screen);
        TestHost.use(host.player, null, screen, Direction.NORTH, Direction.SOUTH);
        TestHost.use(host.player, null, screen, Direction.NORTH, Direction.SOUTH);
        deliverUpdate(screen);
        assertEquals(2, shown.cctvScreenCurrentCamera);
        host.player.setShiftKeyDown(true);
        TestHost.use(host.player, null, screen, Direction.NORTH, Direction.SOUTH);
        host.player.setShiftKeyDown(false);
        deliverUpdate(screen);
        assertEquals(1, shown.cctvScreenCurrentCamera);

        // A camera broken and placed again takes the number after the highest, which no live camera has.
        host.player.gameMode.destroyBlock(first);
        BlockPos again = onWall(CustomBlocks.ITEM_CCTV_CAMERA.get(), new BlockPos(5, 64, 1), Direction.WEST);
        assertEquals(farId + 1, ((CCTVCameraBlockEntity) host.level.getBlockEntity(again)).getInternalId());
    }

    /**
     * The player, facing the wall, places the item on the wall's face toward them; the client level gets the block
     * and the server's block entity data.
     */
    private static BlockPos onWall(Item item, BlockPos wall, Direction face) {
        host.level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        TestHost.use(host.player, item, wall, face, face.getOpposite());
        BlockPos pos = wall.relative(face);
        Minecraft.getInstance().level.setBlockAndUpdate(pos, host.level.getBlockState(pos));
        deliverUpdate(pos);
        return pos;
    }

    private static void deliverUpdate(BlockPos pos) {
        ((ClientboundBlockEntityDataPacket) host.level.getBlockEntity(pos).getUpdatePacket()).handle(Minecraft.getInstance().getConnection());
    }
}
