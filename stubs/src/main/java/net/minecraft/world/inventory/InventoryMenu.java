// Stand-in for the host class net.minecraft.world.inventory.InventoryMenu (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The player's own menu: main inventory and hotbar (the 2x2 crafting grid is not simulated). */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        // The game puts crafting and armor slots before these, so its indices differ from the 0-35
        // used here.
        addPlayerSlots(inventory, 8, 84);
    }

    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        boolean fromMain = index < 27;
        if (!moveItemStackTo(stack, fromMain ? 27 : 0, fromMain ? 36 : 27, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
