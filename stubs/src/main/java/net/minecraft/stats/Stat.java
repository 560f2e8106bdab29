// Stand-in for the host class net.minecraft.stats.Stat (Minecraft/NeoForge: no registry serves it).
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    protected Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() { return "Stat{name=" + type.getName() + ", value=" + value + "}"; }
}
