// Stand-in for the host class net.neoforged.neoforge.event.entity.item.ItemExpireEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;

public class ItemExpireEvent extends ItemEvent {
    public ItemExpireEvent(ItemEntity entity) {
        super(entity);
    }
}
