// Stand-in for the host class net.minecraft.world.inventory.ChestMenu (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        checkContainerSize(container, rows * 9);
        this.container = container;
        this.containerRows = rows;
        container.startOpen(inventory.player);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < 9; c++) addSlot(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        }
        addPlayerSlots(inventory, 8, 18 + rows * 18 + 13);
    }

    private ChestMenu(MenuType<?> type, int containerId, Inventory inventory, int rows) {
        this(type, containerId, inventory, new SimpleContainer(9 * rows), rows);
    }

    public static ChestMenu oneRow(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x1, id, inv, 1); }
    public static ChestMenu twoRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x2, id, inv, 2); }
    public static ChestMenu threeRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x3, id, inv, 3); }
    public static ChestMenu fourRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x4, id, inv, 4); }
    public static ChestMenu fiveRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x5, id, inv, 5); }
    public static ChestMenu sixRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x6, id, inv, 6); }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int chestSlots = containerRows * 9;
        if (index < chestSlots) {
            if (!moveItemStackTo(stack, chestSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, chestSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
