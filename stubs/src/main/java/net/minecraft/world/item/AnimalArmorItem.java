// Stand-in for the host class net.minecraft.world.item.AnimalArmorItem (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

public class AnimalArmorItem extends Item {
    /**
     * The game's constructor also takes an armor material and body type.
     */
    public AnimalArmorItem(Item.Properties properties) {
        super(properties);
    }
}
