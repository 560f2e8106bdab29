// Stand-in for the host class net.minecraft.world.phys.shapes.BooleanOp (Minecraft: no registry serves it).
package net.minecraft.world.phys.shapes;

/**
 * Only four of the library's sixteen operations are defined here.
 */
public interface BooleanOp {
    BooleanOp ONLY_FIRST = (a, b) -> a && !b;
    BooleanOp NOT_SAME = (a, b) -> a != b;
    BooleanOp FIRST = (a, b) -> a;
    BooleanOp OR = (a, b) -> a || b;

    boolean apply(boolean first, boolean second);
}
