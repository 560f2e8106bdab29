// Stand-in for the host class net.minecraft.util.StringRepresentable (Minecraft: no registry serves it).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
