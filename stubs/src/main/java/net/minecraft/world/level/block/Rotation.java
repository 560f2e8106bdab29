// Stand-in for the host class net.minecraft.world.level.block.Rotation (Minecraft: no registry serves it).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum Rotation implements StringRepresentable {
    NONE("none"), CLOCKWISE_90("clockwise_90"), CLOCKWISE_180("180"), COUNTERCLOCKWISE_90("counterclockwise_90");

    private final String id;

    Rotation(String id) {
        this.id = id;
    }

    public Direction rotate(Direction direction) {
        if (direction.getAxis() == Direction.Axis.Y) return direction;
        switch (this) {
            case CLOCKWISE_90: return direction.getClockWise();
            case CLOCKWISE_180: return direction.getOpposite();
            case COUNTERCLOCKWISE_90: return direction.getCounterClockWise();
            default: return direction;
        }
    }

    @Override
    public String getSerializedName() { return id; }
}
