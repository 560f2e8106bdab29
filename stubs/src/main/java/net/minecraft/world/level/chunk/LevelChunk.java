// Stand-in for the host class net.minecraft.world.level.chunk.LevelChunk (Minecraft: no registry serves it).
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** A 16x16 column view onto the level's own block maps. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }

    public ChunkPos getPos() { return pos; }

    public BlockState getBlockState(BlockPos blockPos) { return level.getBlockState(blockPos); }

    public FluidState getFluidState(BlockPos blockPos) { return level.getFluidState(blockPos); }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos blockPos) { return level.getBlockEntity(blockPos); }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        for (BlockEntity be : level.blockEntities()) {
            if (new ChunkPos(be.getBlockPos()).equals(pos)) out.put(be.getBlockPos(), be);
        }
        return out;
    }

    public void setUnsaved(boolean unsaved) {
    }
}
