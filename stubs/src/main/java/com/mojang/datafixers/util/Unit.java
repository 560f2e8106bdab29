// Stand-in for the host class com.mojang.datafixers.util.Unit (DataFixerUpper: Maven Central does not serve it).
package com.mojang.datafixers.util;

public enum Unit {
    INSTANCE;

    @Override
    public String toString() {
        return "Unit";
    }
}
