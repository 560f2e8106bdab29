// Stand-in for the host class net.neoforged.neoforge.client.gui.ConfigurationScreen (NeoForge: no registry serves it).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

// The generic config screen of a mod; the entry editors are host work. Closing returns to the
// screen it was opened from.
public class ConfigurationScreen extends Screen {
    protected final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("neoforge.configuration.uitext.title", mod.getModId()));
        this.parent = parent;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
