// Stand-in for the host class net.minecraft.world.level.block.state.properties.BedPart (Minecraft: no registry serves it).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD("head"),
    FOOT("foot");

    private final String name;

    BedPart(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    @Override
    public String getSerializedName() { return name; }
}
