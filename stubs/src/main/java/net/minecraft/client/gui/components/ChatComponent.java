// Stand-in for the host class net.minecraft.client.gui.components.ChatComponent (Minecraft: no registry serves it).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> allMessages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
    }

    public void addMessage(Component message) {
        allMessages.add(0, message);
    }
}
