/*
 * Wraps an integer config value so code can force a value over it. Once setOverride gets a
 * non-null value, getValue returns it instead of the config, and passing null brings back the
 * config reading. getKey reports the last segment of the entry's config path.
 */
package com.landabex.modernlife.core;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigOverrideConfigValueInteger implements IConfigOverride<Integer> {

    private Integer override = null;
    public ModConfigSpec.ConfigValue<Integer> value;

    ConfigOverrideConfigValueInteger(ModConfigSpec.ConfigValue<Integer> value) {
        this.value = value;
    }

    public Integer getValue() {
        if (override != null) {
            return override;
        }
        // A read that throws IllegalStateException or NullPointerException falls back to the
        // spec's default.
        try {
            return value.get();
        }
        catch (IllegalStateException|NullPointerException e) {
            return value.getDefault();
        }
    }

    @Override
    public String getKey() {
        List<String> path = value.getPath();
        if (path == null) {
            return null;
        }
        // Example: a path of [general, limit] gives the key limit.
        return path.get(path.size() - 1);
    }

    @Override
    public void setOverride(Integer override) {
        this.override = override;
    }

}
