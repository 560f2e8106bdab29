// Stand-in for the host class net.minecraft.world.level.material.FlowingFluid (Minecraft: no registry serves it).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A fluid with a source state and flowing states of amount 1..8; it does not spread in the stand-in. */
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    /** The flow points from higher fluid surfaces of the same fluid towards lower ones around the block. */
    @Override
    protected Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state) {
        // Unlike the game, the falling flag is ignored, so no downward pull is added, and an open
        // empty neighbour is never judged by the fluid below it.
        double dx = 0.0, dz = 0.0;
        float own = state.getOwnHeight();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = pos.relative(d);
            FluidState other = level.getFluidState(n);
            if (other.isEmpty() || other.getType().isSame(this)) {
                float diff = other.isEmpty() ? own : own - other.getOwnHeight();
                if (other.isEmpty() && level.getBlockState(n).blocksMotion()) continue;
                dx += d.getStepX() * diff;
                dz += d.getStepZ() * diff;
            }
        }
        return new Vec3(dx, 0.0, dz).normalize();
    }

    @Override
    public boolean isSame(Fluid fluid) { return fluid == getSource() || fluid == getFlowing(); }

    @Override
    public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
        return isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : state.getOwnHeight();
    }

    @Override
    public float getOwnHeight(FluidState state) { return state.getAmount() / 9.0F; }

    protected abstract int getDropOff(LevelReader level);

    protected abstract boolean canConvertToSource(Level level);

    /** The fluid this position should hold, from the same fluid beside and above it. */
    protected FluidState getNewLiquid(Level level, BlockPos pos, BlockState state) {
        // Unlike the game, no check is made whether fluid can pass between this block's shape and
        // a neighbour's or the block above.
        int amount = 0;
        int sources = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            FluidState side = level.getBlockState(pos.relative(d)).getFluidState();
            if (side.getType().isSame(this)) {
                if (side.isSource()) sources++;
                amount = Math.max(amount, side.getAmount());
            }
        }
        if (sources >= 2 && canConvertToSource(level)) {
            BlockState below = level.getBlockState(pos.below());
            FluidState belowFluid = below.getFluidState();
            if (below.isSolid() || belowFluid.getType().isSame(this) && belowFluid.isSource()) return getSource(false);
        }
        FluidState above = level.getBlockState(pos.above()).getFluidState();
        if (!above.isEmpty() && above.getType().isSame(this)) return getFlowing(8, true);
        int left = amount - getDropOff(level);
        return left <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(left, false);
    }

    protected void spread(Level level, BlockPos pos, FluidState state) {
        // Fluids do not flow in the stand-in.
    }

    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }
}
