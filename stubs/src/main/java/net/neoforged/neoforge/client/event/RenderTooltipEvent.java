// Stand-in for the host class net.neoforged.neoforge.client.event.RenderTooltipEvent (NeoForge: no registry serves it).
package net.neoforged.neoforge.client.event;

import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderTooltipEvent extends Event {
    protected final ItemStack itemStack;

    protected RenderTooltipEvent(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public static class GatherComponents extends RenderTooltipEvent implements ICancellableEvent {
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

        /**
         * Drops the screen size and maxWidth; NeoForge's event offers getters for them and
         * setMaxWidth.
         */
        public GatherComponents(ItemStack itemStack, int screenWidth, int screenHeight,
                List<Either<FormattedText, TooltipComponent>> tooltipElements, int maxWidth) {
            super(itemStack);
            this.tooltipElements = tooltipElements;
        }

        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() {
            return tooltipElements;
        }
    }
}
