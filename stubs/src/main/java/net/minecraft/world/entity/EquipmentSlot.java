// Stand-in for the host class net.minecraft.world.entity.EquipmentSlot (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, "offhand"),
    FEET(Type.HUMANOID_ARMOR, 0, "feet"),
    LEGS(Type.HUMANOID_ARMOR, 1, "legs"),
    CHEST(Type.HUMANOID_ARMOR, 2, "chest"),
    HEAD(Type.HUMANOID_ARMOR, 3, "head"),
    BODY(Type.ANIMAL_ARMOR, 0, "body");

    private final int index;

    /**
     * The slot type and name are dropped here; the game keeps both.
     */
    EquipmentSlot(Type type, int index, String name) {
        this.index = index;
    }

    public int getIndex() { return index; }

    public enum Type { HAND, HUMANOID_ARMOR, ANIMAL_ARMOR }
}
