// Stand-in for the host class net.minecraft.world.level.BlockGetter (Minecraft: no registry serves it).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's BlockGetter, has no getLightEmission, getBlockStates, isBlockInLine or
 * getBlockFloorHeight.
 */
public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    default int getMaxLightLevel() { return 15; }

    /** Walks the blocks along the segment and returns the first block or fluid shape it meets. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = to.subtract(from);
        // Minecraft returns this miss only when from equals to, and pushes both ends about 1.0E-7
        // outward; here only near-zero segments skip, and stepping starts exactly at from, so a
        // ray moving in +x from x = 5.0 starts in block 5, not 4.
        if (d.lengthSqr() > 1.0E-14) {
            int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
            int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
            double tdx = sx == 0 ? Double.MAX_VALUE : sx / d.x, tdy = sy == 0 ? Double.MAX_VALUE : sy / d.y, tdz = sz == 0 ? Double.MAX_VALUE : sz / d.z;
            double tx = tdx * (sx > 0 ? 1.0 - Mth.frac(from.x) : Mth.frac(from.x));
            double ty = tdy * (sy > 0 ? 1.0 - Mth.frac(from.y) : Mth.frac(from.y));
            double tz = tdz * (sz > 0 ? 1.0 - Mth.frac(from.z) : Mth.frac(from.z));
            while (true) {
                BlockHitResult hit = clipBlock(context, new BlockPos(x, y, z));
                if (hit != null) return hit;
                if (tx > 1.0 && ty > 1.0 && tz > 1.0) break;
                if (tx < ty && tx < tz) {
                    x += sx;
                    tx += tdx;
                } else if (ty < tz) {
                    y += sy;
                    ty += tdy;
                } else {
                    z += sz;
                    tz += tdz;
                }
            }
        }
        Vec3 back = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to));
    }

    private BlockHitResult clipBlock(ClipContext context, BlockPos pos) {
        BlockState state = getBlockState(pos);
        FluidState fluid = getFluidState(pos);
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        BlockHitResult block = clipWithInteractionOverride(from, to, pos, context.getBlockShape(state, this, pos), state);
        BlockHitResult liquid = context.getFluidShape(fluid, this, pos).clip(from, to, pos);
        if (block == null) return liquid;
        if (liquid == null) return block;
        return from.distanceToSqr(block.getLocation()) <= from.distanceToSqr(liquid.getLocation()) ? block : liquid;
    }

    @Nullable
    default BlockHitResult clipWithInteractionOverride(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape, BlockState state) {
        BlockHitResult hit = shape.clip(from, to, pos);
        if (hit != null) {
            BlockHitResult inner = state.getInteractionShape(this, pos).clip(from, to, pos);
            if (inner != null && inner.getLocation().subtract(from).lengthSqr() < hit.getLocation().subtract(from).lengthSqr()) {
                return hit.withDirection(inner.getDirection());
            }
        }
        return hit;
    }
}
