// Stand-in for the host class net.minecraft.network.chat.FormattedText (Minecraft: no registry serves it).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
