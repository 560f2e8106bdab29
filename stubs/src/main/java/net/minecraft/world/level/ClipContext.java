// Stand-in for the host class net.minecraft.world.level.ClipContext (Minecraft: no registry serves it).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, entity == null ? CollisionContext.empty() : CollisionContext.of(entity));
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = collisionContext;
    }

    public Vec3 getTo() { return to; }

    public Vec3 getFrom() { return from; }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return block.get(state, level, pos, collisionContext); }

    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        if (!fluid.canPick(state)) return Shapes.empty();
        // Minecraft uses the fluid state's own shape, a full block when the same fluid lies above;
        // this box takes only getOwnHeight.
        return Shapes.box(0.0, 0.0, 0.0, 1.0, Math.max(state.getOwnHeight(), 1.0E-6), 1.0);
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;

        public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            switch (this) {
                case COLLIDER: return state.getCollisionShape(level, pos, context);
                case OUTLINE: return state.getShape(level, pos, context);
                case VISUAL: return state.getVisualShape(level, pos, context);
                // FALLDAMAGE_RESETTING is always empty here; Minecraft gives a full block for
                // fall-damage-resetting blocks.
                default: return Shapes.empty();
            }
        }
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        public boolean canPick(FluidState state) {
            switch (this) {
                case SOURCE_ONLY: return state.isSource();
                case ANY: return !state.isEmpty();
                case WATER: return state.is(FluidTags.WATER);
                default: return false;
            }
        }
    }
}
