// Stand-in for the host class net.minecraft.core.component.DataComponentType (Minecraft/NeoForge: no registry serves it).
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        /**
         * Built types here carry no save or network codec.
         */
        public DataComponentType<T> build() {
            return new DataComponentType<T>() {
                @Override
                public String toString() {
                    return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this));
                }
            };
        }
    }
}
