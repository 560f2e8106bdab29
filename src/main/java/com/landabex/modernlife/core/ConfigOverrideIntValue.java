/*
 * Same override scheme for a ranged IntValue entry: a non-null override wins and null restores the
 * config reading. getKey gives the last path segment.
 */
package com.landabex.modernlife.core;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigOverrideIntValue implements IConfigOverride<Integer> {

    private Integer override = null;
    public ModConfigSpec.IntValue value;

    ConfigOverrideIntValue(ModConfigSpec.IntValue value) {
        this.value = value;
    }

    public Integer getValue() {
        if (override != null) {
            return override;
        }
        // When reading throws IllegalStateException or NullPointerException, the spec's default is
        // returned.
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
        // Example: a path of [server, radius] gives the key radius.
        return path.get(path.size() - 1);
    }

    @Override
    public void setOverride(Integer override) {
        this.override = override;
    }

}
