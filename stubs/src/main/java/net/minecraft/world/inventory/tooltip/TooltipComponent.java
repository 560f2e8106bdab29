// Stand-in for the host class net.minecraft.world.inventory.tooltip.TooltipComponent (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
