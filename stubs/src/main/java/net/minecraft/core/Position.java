// Stand-in for the host class net.minecraft.core.Position (Minecraft: no registry serves it).
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
