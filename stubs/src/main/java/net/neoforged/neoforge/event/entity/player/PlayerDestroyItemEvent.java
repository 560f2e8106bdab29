// Stand-in for the host class net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerDestroyItemEvent extends PlayerEvent {
    private final ItemStack original;

    /**
     * The hand is dropped, unlike NeoForge's event, which exposes getHand.
     */
    public PlayerDestroyItemEvent(Player player, ItemStack original, InteractionHand hand) {
        super(player);
        this.original = original;
    }

    public ItemStack getOriginal() { return original; }
}
