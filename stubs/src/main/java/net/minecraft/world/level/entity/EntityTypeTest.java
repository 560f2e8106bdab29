// Stand-in for the host class net.minecraft.world.level.entity.EntityTypeTest (Minecraft: no registry serves it).
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<B, T>() {
            @Nullable
            @Override
            public T tryCast(B value) { return type.isInstance(value) ? type.cast(value) : null; }

            @Override
            public Class<? extends B> getBaseClass() { return type; }
        };
    }

    @Nullable
    T tryCast(B value);

    Class<? extends B> getBaseClass();
}
