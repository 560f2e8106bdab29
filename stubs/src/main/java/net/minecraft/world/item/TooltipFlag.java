// Stand-in for the host class net.minecraft.world.item.TooltipFlag (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean isAdvanced();

    boolean isCreative();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override
        public boolean isAdvanced() { return advanced; }

        @Override
        public boolean isCreative() { return creative; }

        public Default asCreative() { return new Default(advanced, true); }
    }
}
