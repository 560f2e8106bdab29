// Stand-in for the host class net.minecraft.network.syncher.SynchedEntityData (Minecraft: no registry serves it).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_REGISTRY = new HashMap<>();
    private final Object entity;
    private final DataItem<?>[] items;
    private boolean isDirty;

    private SynchedEntityData(Object entity, DataItem<?>[] items) {
        this.entity = entity;
        this.items = items;
    }

    /** Ids follow on from the last id defined by the class or its nearest superclass that defined any. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer last = ID_REGISTRY.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        // No upper limit is checked here, whereas Minecraft's defineId rejects ids above 254.
        ID_REGISTRY.put(clazz, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = accessor.id() < items.length ? items[accessor.id()] : null;
        if (item == null) throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for " + entity);
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return getItem(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = getItem(accessor);
        if (force || !Objects.equals(item.value, value)) {
            item.value = value;
            // Nothing here reads or clears these flags, whereas Minecraft's packDirty sends and
            // clears them.
            item.dirty = true;
            isDirty = true;
            if (entity instanceof SyncedDataHolder holder) holder.onSyncedDataUpdated(accessor);
        }
    }

    private static class DataItem<T> {
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.value = value;
        }
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, DataItem<?>> items = new HashMap<>();

        public Builder(Object entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            // Gaps between ids stay null until getItem rejects them, while Minecraft's build fails
            // at once on any undefined id.
            int size = items.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1;
            DataItem<?>[] array = new DataItem<?>[size];
            items.forEach((id, item) -> array[id] = item);
            return new SynchedEntityData(entity, array);
        }
    }
}
