// Stand-in for the host class net.minecraft.world.entity.EntitySelector (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    public static final Predicate<Entity> NO_SPECTATORS = e -> !e.isSpectator();

    private EntitySelector() {
    }
}
