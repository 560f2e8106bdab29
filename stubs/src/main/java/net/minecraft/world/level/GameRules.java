// Stand-in for the host class net.minecraft.world.level.GameRules (Minecraft: no registry serves it).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Supplier<? extends Value<?>>> DEFAULTS = new HashMap<>();
    /**
     * Only these two rules exist here; any other key gives null from getRule, and getBoolean then
     * throws.
     */
    public static final Key<BooleanValue> RULE_DOENTITYDROPS = bool("doEntityDrops", true);
    public static final Key<BooleanValue> RULE_DAYLIGHT = bool("doDaylightCycle", true);
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        for (Map.Entry<Key<?>, Supplier<? extends Value<?>>> e : DEFAULTS.entrySet()) rules.put(e.getKey(), e.getValue().get());
    }

    private static Key<BooleanValue> bool(String id, boolean def) {
        Key<BooleanValue> key = new Key<>(id);
        DEFAULTS.put(key, () -> new BooleanValue(def));
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.get(key); }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public static final class Key<T extends Value<T>> {
        private final String id;

        public Key(String id) {
            this.id = id;
        }

        @Override
        public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() { return value; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        /**
         * The value argument is discarded here.
         */
        public IntegerValue(int value) {
        }
    }
}
