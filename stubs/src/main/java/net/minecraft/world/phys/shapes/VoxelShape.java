// Stand-in for the host class net.minecraft.world.phys.shapes.VoxelShape (Minecraft: no registry serves it).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape kept as a list of boxes in block-local coordinates. */
public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /**
     * Reports the stored boxes as they are, so a shape built with Shapes.or can give overlapping
     * boxes here, where Minecraft gives the disjoint boxes of its merged shape.
     */
    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB b : boxes) action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    public List<AABB> toAabbs() { return new ArrayList<>(boxes); }

    public double min(Direction.Axis axis) {
        double v = Double.POSITIVE_INFINITY;
        for (AABB b : boxes) v = Math.min(v, b.min(axis));
        return v;
    }

    public double max(Direction.Axis axis) {
        double v = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) v = Math.max(v, b.max(axis));
        return v;
    }

    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB out = boxes.get(0);
        for (AABB b : boxes) out = out.minmax(b);
        return out;
    }

    public VoxelShape optimize() { return Shapes.join(this, Shapes.empty(), BooleanOp.FIRST); }

    /** The part of this shape that touches the given face of the unit cube, stretched through the block. */
    public VoxelShape getFaceShape(Direction direction) {
        Direction.Axis axis = direction.getAxis();
        double plane = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1.0 : 0.0;
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) {
            if (Math.abs((plane == 1.0 ? b.max(axis) : b.min(axis)) - plane) < 1.0E-7) {
                out.add(new AABB(axis == Direction.Axis.X ? 0 : b.minX, axis == Direction.Axis.Y ? 0 : b.minY, axis == Direction.Axis.Z ? 0 : b.minZ,
                        axis == Direction.Axis.X ? 1 : b.maxX, axis == Direction.Axis.Y ? 1 : b.maxY, axis == Direction.Axis.Z ? 1 : b.maxZ));
            }
        }
        return new VoxelShape(out);
    }

    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-7) return null;
        Vec3 local = from.subtract(pos.getX(), pos.getY(), pos.getZ());
        for (AABB b : boxes) {
            if (b.contains(local)) {
                return new BlockHitResult(from, Direction.getNearest(delta.x, delta.y, delta.z).getOpposite(), pos, true);
            }
        }
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB b : boxes) {
            Optional<Vec3> hit = b.move(pos).clip(from, to);
            if (hit.isPresent() && (best == null || from.distanceToSqr(hit.get()) < from.distanceToSqr(best))) {
                best = hit.get();
                bestBox = b.move(pos);
            }
        }
        if (best == null) return null;
        return new BlockHitResult(best, faceOf(bestBox, best, delta), pos, false);
    }

    private static Direction faceOf(AABB box, Vec3 p, Vec3 delta) {
        Direction face = Direction.getNearest(delta.x, delta.y, delta.z).getOpposite();
        double bestGap = Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            if (d.getStepX() * delta.x + d.getStepY() * delta.y + d.getStepZ() * delta.z >= 0) continue;
            double plane = d.getAxisDirection() == Direction.AxisDirection.POSITIVE ? box.max(d.getAxis()) : box.min(d.getAxis());
            double gap = Math.abs(p.get(d.getAxis()) - plane);
            if (gap < bestGap) {
                bestGap = gap;
                face = d;
            }
        }
        return face;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
