// Stand-in for the host class net.minecraft.world.item.component.ItemAttributeModifiers (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

/** Attack damage and speed bonuses a held item gives, as name/amount pairs (attributes are not simulated). */
public record ItemAttributeModifiers(List<Entry> modifiers, boolean showInTooltip) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of(), true);

    public static Builder builder() { return new Builder(); }

    public record Entry(String attribute, ResourceLocation id, double amount, EquipmentSlot slot) {
    }

    public static class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(String attribute, ResourceLocation id, double amount, EquipmentSlot slot) {
            entries.add(new Entry(attribute, id, amount, slot));
            return this;
        }

        public ItemAttributeModifiers build() { return new ItemAttributeModifiers(List.copyOf(entries), true); }
    }
}
