// Stand-in for the host class net.minecraft.client.KeyboardHandler (Minecraft: no registry serves it).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

// GLFW's key callback: records the key state, hands the key to the open screen, then posts
// InputEvent.Key.
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        // window is not checked; Minecraft ignores keys from other windows.
        InputConstants.setKeyDown(key, action != 0);
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (action == 1 || action == 2) {
                screen.keyPressed(key, scanCode, modifiers);
            } else if (action == 0) {
                screen.keyReleased(key, scanCode, modifiers);
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }
}
