// Stand-in for the host class net.minecraft.world.level.block.Mirror (Minecraft: no registry serves it).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum Mirror implements StringRepresentable {
    NONE("none"), LEFT_RIGHT("left_right"), FRONT_BACK("front_back");

    private final String id;

    Mirror(String id) {
        this.id = id;
    }

    public int mirror(int rotation, int positionCount) {
        int half = positionCount / 2;
        int r = rotation > half ? rotation - positionCount : rotation;
        switch (this) {
            case LEFT_RIGHT: return (half - r + positionCount) % positionCount;
            case FRONT_BACK: return (positionCount - r) % positionCount;
            default: return rotation;
        }
    }

    public Rotation getRotation(Direction direction) {
        Direction.Axis axis = direction.getAxis();
        return (this != LEFT_RIGHT || axis != Direction.Axis.Z) && (this != FRONT_BACK || axis != Direction.Axis.X) ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }

    public Direction mirror(Direction direction) {
        if (this == FRONT_BACK && direction.getAxis() == Direction.Axis.X) return direction.getOpposite();
        if (this == LEFT_RIGHT && direction.getAxis() == Direction.Axis.Z) return direction.getOpposite();
        return direction;
    }

    @Override
    public String getSerializedName() { return id; }
}
