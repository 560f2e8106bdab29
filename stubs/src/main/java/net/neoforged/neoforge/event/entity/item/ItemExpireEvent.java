// Stand-in for the host class net.neoforged.neoforge.event.entity.item.ItemExpireEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;

public class ItemExpireEvent extends ItemEvent {
    private int extraLife;

    public ItemExpireEvent(ItemEntity entity) {
        super(entity);
    }

    public int getExtraLifetime() { return extraLife; }

    /** A positive value keeps the item this many more ticks. */
    public void addExtraLifetime(int ticks) { this.extraLife += ticks; }
}
