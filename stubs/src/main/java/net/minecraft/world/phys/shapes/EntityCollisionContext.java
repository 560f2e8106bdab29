// Stand-in for the host class net.minecraft.world.phys.shapes.EntityCollisionContext (Minecraft: no registry serves it).
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class EntityCollisionContext implements CollisionContext {
    protected static final CollisionContext EMPTY = new EntityCollisionContext(false, -Double.MAX_VALUE, ItemStack.EMPTY, null);
    @Nullable
    private final Entity entity;

    /**
     * Keeps only the entity and ignores the other three arguments, which Minecraft stores for its
     * descending and above checks.
     */
    protected EntityCollisionContext(boolean descending, double entityBottom, ItemStack heldItem, @Nullable Entity entity) {
        this.entity = entity;
    }

    protected EntityCollisionContext(Entity entity) {
        this(entity.isShiftKeyDown(), entity.getY(),
                entity instanceof LivingEntity ? ((LivingEntity) entity).getMainHandItem() : ItemStack.EMPTY, entity);
    }

    @Nullable
    public Entity getEntity() { return entity; }
}
