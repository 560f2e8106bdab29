// Stand-in for the host class net.minecraft.world.level.entity.EntityTypeTest (Minecraft: no registry serves it).
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {
    @Nullable
    T tryCast(B value);
}
