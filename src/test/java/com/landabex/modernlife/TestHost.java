package com.landabex.modernlife;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

/** The mod started once per test JVM through the launcher, and the clicks the host turns into calls. */
public final class TestHost {
    /**
     * One launcher per JVM, shared by every test class, so state one test leaves behind is seen by
     * the next.
     */
    private static Launcher host;

    /**
     * Only the first caller's dist is used. Later calls get the existing host whatever dist they
     * pass.
     */
    public static synchronized Launcher start(Dist dist) throws Exception {
        if (host == null) {
            host = Launcher.start(dist, Files.createTempDirectory("modernlife"));
        }
        return host;
    }

    public static BlockHitResult hit(BlockPos pos, Direction face) {
        // The hit point is the block centre moved half a block toward the face, so it lies on that
        // face's surface.
        return new BlockHitResult(Vec3.atCenterOf(pos).relative(face, 0.5), face, pos, false);
    }

    /** The player, facing `facing`, right-clicks `face` of the block at `pos` with `item` in the main hand. */
    public static InteractionResult use(ServerPlayer player, ItemLike item, BlockPos pos, Direction face, Direction facing) {
        // A null item means an empty main hand.
        ItemStack stack = item == null ? ItemStack.EMPTY : new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Placement logic that reads the player's yaw sees this facing.
        player.setYRot(facing.toYRot());
        // Goes straight to the server game mode, with no client packet in between.
        return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND, hit(pos, face));
    }
}
