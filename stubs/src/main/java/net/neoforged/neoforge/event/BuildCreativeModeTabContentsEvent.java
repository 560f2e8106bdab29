// Stand-in for the host class net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final CreativeModeTab tab;
    private final List<ItemStack> parentEntries = new ArrayList<>();
    private final List<ItemStack> searchEntries = new ArrayList<>();

    /**
     * The tab key is dropped here; NeoForge's event keeps it and returns it from getTabKey.
     */
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
        this.tab = tab;
    }

    public CreativeModeTab getTab() { return tab; }

    public List<ItemStack> getParentEntries() { return parentEntries; }

    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (stack.isEmpty()) throw new IllegalArgumentException("The stack count must be greater than 0");
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) parentEntries.add(stack);
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) searchEntries.add(stack);
    }
}
