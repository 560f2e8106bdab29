// Stand-in for the host class net.minecraft.client.renderer.item.ItemPropertyFunction (Minecraft: no registry serves it).
package net.minecraft.client.renderer.item;

@Deprecated
public interface ItemPropertyFunction {
}
