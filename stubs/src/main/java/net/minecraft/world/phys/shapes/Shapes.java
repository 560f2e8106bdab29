// Stand-in for the host class net.minecraft.world.phys.shapes.Shapes (Minecraft: no registry serves it).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    public static final double EPSILON = 1.0E-7;
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) {
            throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        }
        return create(x1, y1, z1, x2, y2, z2);
    }

    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x2 - x1 < EPSILON || y2 - y1 < EPSILON || z2 - z1 < EPSILON) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) { return join(first, second, BooleanOp.OR); }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape out = first;
        for (VoxelShape s : others) out = or(out, s);
        return out;
    }

    /**
     * An OR join here only concatenates the two box lists, so overlapping or touching boxes stay
     * separate in the result, unlike Minecraft, where join merges the union into one optimized
     * shape. Only the other operations go through the grid merge below.
     */
    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException();
        if (op == BooleanOp.OR) {
            // A union is the boxes of both shapes.
            List<AABB> boxes = new ArrayList<>(first.boxes);
            boxes.addAll(second.boxes);
            return new VoxelShape(boxes);
        }
        return new Grid(first, second).join(op);
    }

    public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException();
        return !new Grid(first, second).join(op).isEmpty();
    }

    public interface DoubleLineConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }

    /** Both shapes laid on the grid of all their box edges; each cell is in or out of each shape. */
    private static final class Grid {
        final double[] xs, ys, zs;
        final boolean[] a, b;

        Grid(VoxelShape first, VoxelShape second) {
            xs = coords(first, second, 0);
            ys = coords(first, second, 1);
            zs = coords(first, second, 2);
            a = fill(first);
            b = fill(second);
        }

        static double[] coords(VoxelShape s1, VoxelShape s2, int axis) {
            TreeSet<Double> set = new TreeSet<>();
            for (VoxelShape s : new VoxelShape[]{s1, s2}) {
                for (AABB box : s.boxes) {
                    set.add(axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ);
                    set.add(axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ);
                }
            }
            List<Double> out = new ArrayList<>();
            for (double d : set) if (out.isEmpty() || d - out.get(out.size() - 1) > EPSILON) out.add(d);
            return out.stream().mapToDouble(Double::doubleValue).toArray();
        }

        static int index(double[] cs, double v) {
            int i = Arrays.binarySearch(cs, v);
            if (i >= 0) return i;
            int ins = -i - 1;
            if (ins > 0 && v - cs[ins - 1] <= EPSILON) return ins - 1;
            return Math.min(ins, cs.length - 1);
        }

        int cell(int i, int j, int k) { return (i * (ys.length - 1) + j) * (zs.length - 1) + k; }

        boolean[] fill(VoxelShape s) {
            int nx = Math.max(xs.length - 1, 0), ny = Math.max(ys.length - 1, 0), nz = Math.max(zs.length - 1, 0);
            boolean[] in = new boolean[nx * ny * nz];
            for (AABB box : s.boxes) {
                int x0 = index(xs, box.minX), x1 = index(xs, box.maxX);
                int y0 = index(ys, box.minY), y1 = index(ys, box.maxY);
                int z0 = index(zs, box.minZ), z1 = index(zs, box.maxZ);
                for (int i = x0; i < x1; i++)
                    for (int j = y0; j < y1; j++)
                        for (int k = z0; k < z1; k++)
                            in[cell(i, j, k)] = true;
            }
            return in;
        }

        VoxelShape join(BooleanOp op) {
            int nx = Math.max(xs.length - 1, 0), ny = Math.max(ys.length - 1, 0), nz = Math.max(zs.length - 1, 0);
            boolean[] keep = new boolean[nx * ny * nz];
            for (int c = 0; c < keep.length; c++) keep[c] = op.apply(a[c], b[c]);
            List<AABB> out = new ArrayList<>();
            for (int i = 0; i < nx; i++) {
                for (int j = 0; j < ny; j++) {
                    for (int k = 0; k < nz; k++) {
                        if (!keep[cell(i, j, k)]) continue;
                        int k1 = k + 1;
                        while (k1 < nz && keep[cell(i, j, k1)]) k1++;
                        int j1 = j + 1;
                        while (j1 < ny && all(keep, i, i + 1, j1, j1 + 1, k, k1)) j1++;
                        int i1 = i + 1;
                        while (i1 < nx && all(keep, i1, i1 + 1, j, j1, k, k1)) i1++;
                        for (int x = i; x < i1; x++)
                            for (int y = j; y < j1; y++)
                                for (int z = k; z < k1; z++)
                                    keep[cell(x, y, z)] = false;
                        out.add(new AABB(xs[i], ys[j], zs[k], xs[i1], ys[j1], zs[k1]));
                    }
                }
            }
            return new VoxelShape(out);
        }

        boolean all(boolean[] keep, int i0, int i1, int j0, int j1, int k0, int k1) {
            for (int x = i0; x < i1; x++)
                for (int y = j0; y < j1; y++)
                    for (int z = k0; z < k1; z++)
                        if (!keep[cell(x, y, z)]) return false;
            return true;
        }
    }
}
