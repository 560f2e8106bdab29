// Stand-in for the host class net.minecraft.world.level.chunk.LevelChunk (Minecraft: no registry serves it).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A 16x16 column view onto the level's own block maps. */
public class LevelChunk {
    private final Level level;

    /**
     * Ignores pos, unlike Minecraft, which stores it.
     */
    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos blockPos) { return level.getBlockEntity(blockPos); }
}
