// Stand-in for the host class net.minecraft.world.level.LevelReader (Minecraft: no registry serves it).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockAndTintGetter, SignalGetter {
    boolean isClientSide();

    DimensionType dimensionType();

    RegistryAccess registryAccess();

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * Positions within build height all count as loaded here, unlike the game.
     */
    default boolean hasChunkAt(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    default int getMaxLocalRawBrightness(BlockPos pos) { return getMaxLightLevel(); }

    @Override
    default int getMinBuildHeight() { return dimensionType().minY(); }

    @Override
    default int getHeight() { return dimensionType().height(); }

    /** True when no block collision box overlaps the given box. */
    default boolean noCollision(@Nullable Entity entity, AABB box) {
        // Only block shapes count here; the game also checks entities and the world border.
        int x0 = Mth.floor(box.minX), y0 = Mth.floor(box.minY), z0 = Mth.floor(box.minZ);
        int x1 = Mth.floor(box.maxX), y1 = Mth.floor(box.maxY), z1 = Mth.floor(box.maxZ);
        net.minecraft.world.phys.shapes.CollisionContext context = entity == null
                ? net.minecraft.world.phys.shapes.CollisionContext.empty() : net.minecraft.world.phys.shapes.CollisionContext.of(entity);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    for (AABB part : state.getCollisionShape(this, pos, context).toAabbs()) {
                        if (part.move(pos).intersects(box)) return false;
                    }
                }
            }
        }
        return true;
    }
}
