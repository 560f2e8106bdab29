// Stand-in for the host class com.mojang.blaze3d.platform.InputConstants (Minecraft: no registry serves it).
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Key state comes from the keyboard handler, which records presses and releases.
public class InputConstants {
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_RCONTROL = 345;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_RSHIFT = 344;

    static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    /**
     * Ignores window; Minecraft queries GLFW for that window.
     */
    public static boolean isKeyDown(long window, int key) {
        return HELD.contains(key);
    }

    // Host side: GLFW's key state.
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }
}
