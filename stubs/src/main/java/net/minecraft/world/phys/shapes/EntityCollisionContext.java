// Stand-in for the host class net.minecraft.world.phys.shapes.EntityCollisionContext (Minecraft: no registry serves it).
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;

public class EntityCollisionContext implements CollisionContext {
    protected static final CollisionContext EMPTY = new EntityCollisionContext(false, -Double.MAX_VALUE, ItemStack.EMPTY, null);
    private final boolean descending;
    private final double entityBottom;
    private final ItemStack heldItem;
    @Nullable
    private final Entity entity;

    protected EntityCollisionContext(boolean descending, double entityBottom, ItemStack heldItem, @Nullable Entity entity) {
        this.descending = descending;
        this.entityBottom = entityBottom;
        this.heldItem = heldItem;
        this.entity = entity;
    }

    protected EntityCollisionContext(Entity entity) {
        this(entity.isShiftKeyDown(), entity.getY(),
                entity instanceof LivingEntity ? ((LivingEntity) entity).getMainHandItem() : ItemStack.EMPTY, entity);
    }

    @Override
    public boolean isHoldingItem(Item item) { return heldItem.is(item); }

    @Override
    public boolean canStandOnFluid(FluidState above, FluidState fluid) { return false; }

    @Override
    public boolean isDescending() { return descending; }

    @Override
    public boolean isAbove(VoxelShape shape, BlockPos pos, boolean defaultValue) {
        return entityBottom > pos.getY() + shape.max(net.minecraft.core.Direction.Axis.Y) - 1.0E-5F;
    }

    @Nullable
    public Entity getEntity() { return entity; }
}
