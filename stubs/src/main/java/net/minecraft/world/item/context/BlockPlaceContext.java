// Stand-in for the host class net.minecraft.world.item.context.BlockPlaceContext (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Unlike Minecraft's BlockPlaceContext, this lacks the static at factory, the
 * replacingClickedOnBlock accessor and the constructor taking a player without a level.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked = true;

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
    }

    @Override
    public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
    }

    public Direction getNearestLookingDirection() { return Direction.orderedByNearest(getPlayer())[0]; }

    public Direction[] getNearestLookingDirections() {
        Direction[] dirs = Direction.orderedByNearest(getPlayer());
        if (replaceClicked) return dirs;
        Direction face = getClickedFace();
        int i = 0;
        while (i < dirs.length && dirs[i] != face.getOpposite()) i++;
        if (i > 0 && i < dirs.length) {
            System.arraycopy(dirs, 0, dirs, 1, i);
            dirs[0] = face.getOpposite();
        }
        return dirs;
    }
}
