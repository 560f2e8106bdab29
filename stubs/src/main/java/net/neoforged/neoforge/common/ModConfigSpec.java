// Stand-in for the host class net.neoforged.neoforge.common.ModConfigSpec (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

import net.neoforged.fml.config.IConfigSpec;

/** A tree of typed values with defaults; the host loads it from a TOML file (night-config). */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private CommentedFileConfig data;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() { return data != null; }

    /** Reads the file (creating it if missing), puts defaults in place of missing or invalid entries, and saves. */
    @Override
    public synchronized void load(Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        cfg.load();
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            Object ok = v.correct(raw);
            if (ok != raw) cfg.set(v.path, ok);
            if (v.comment != null) cfg.setComment(v.path, v.comment);
        }
        levelComments.forEach((path, comment) -> { if (cfg.contains(path)) cfg.setComment(path, comment); });
        cfg.save();
        data = cfg;
    }

    @Override
    public synchronized void unload() { data = null; }

    public synchronized void save() {
        if (data != null) data.save();
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment;
        private String translation;

        public Builder comment(String comment) { this.comment = comment; return this; }

        public Builder translation(String key) { this.translation = key; return this; }

        public Builder push(String path) { return push(split(path)); }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) levelComments.put(new ArrayList<>(currentPath), comment);
            comment = null;
            translation = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<T>(), path, () -> defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), path, () -> defaultValue, o -> o instanceof Boolean);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(), path, () -> defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(), path, () -> defaultValue, o -> o instanceof Double d && d >= min && d <= max);
        }

        private <V extends ConfigValue<T>, T> V add(V value, String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            for (ConfigValue<?> v : values)
                if (v.path.equals(full)) throw new IllegalArgumentException("Config value " + full + " defined twice");
            value.path = full;
            value.defaultSupplier = defaultSupplier;
            value.validator = validator;
            value.comment = comment;
            value.translation = translation;
            comment = null;
            translation = null;
            values.add(value);
            return value;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() for " + currentPath);
            return new ModConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(levelComments));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        ModConfigSpec spec;
        List<String> path;
        Supplier<T> defaultSupplier;
        Predicate<Object> validator;
        String comment;
        String translation;

        public List<String> getPath() { return new ArrayList<>(path); }

        public T getDefault() { return defaultSupplier.get(); }

        @Override
        public T get() {
            // No cache here: each call reads the loaded config, while NeoForge's get caches the
            // value until the config reloads.
            return getRaw();
        }

        @SuppressWarnings("unchecked")
        public T getRaw() {
            if (spec == null) throw new IllegalStateException("Cannot get config value before spec is built");
            CommentedConfig d = spec.data;
            if (d == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) d.get(path);
        }

        public void set(T value) {
            if (spec == null || spec.data == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec.data.set(path, value);
        }

        public void save() {
            spec.save();
        }

        /** Returns the stored value converted to this value's type if valid, else the default. */
        Object correct(Object raw) {
            Object d = getDefault();
            Object v = raw;
            if (raw instanceof Number n && !(d instanceof Number && d.getClass() == raw.getClass())) {
                if (d instanceof Integer && n.doubleValue() == n.longValue() && n.longValue() == n.intValue()) v = n.intValue();
                else if (d instanceof Long && n.doubleValue() == n.longValue()) v = n.longValue();
                else if (d instanceof Double) v = n.doubleValue();
            } else if (raw instanceof String s && d instanceof Enum<?> e) {
                for (Object c : e.getDeclaringClass().getEnumConstants())
                    if (((Enum<?>) c).name().equalsIgnoreCase(s)) v = c;
            }
            if (v == null || !validator.test(v)) v = d;
            if (v instanceof Enum<?> e) return e.name().equals(raw) ? raw : e.name();
            return v.equals(raw) ? raw : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class LongValue extends ConfigValue<Long> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        @Override
        @SuppressWarnings("unchecked")
        public T getRaw() {
            Object raw = super.getRaw();
            if (raw instanceof String s) return Enum.valueOf(getDefault().getDeclaringClass(), s);
            return (T) raw;
        }

        @Override
        public void set(T value) {
            if (spec == null || spec.data == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec.data.set(path, value.name());
        }
    }
}
