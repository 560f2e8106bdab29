// Stand-in for the host class net.neoforged.neoforge.event.entity.player.AttackEntityEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public class AttackEntityEvent extends PlayerEvent implements ICancellableEvent {
    /**
     * The target is dropped; NeoForge keeps it for getTarget.
     */
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
