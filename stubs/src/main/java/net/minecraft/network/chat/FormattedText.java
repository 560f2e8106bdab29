// Stand-in for the host class net.minecraft.network.chat.FormattedText (Minecraft: no registry serves it).
package net.minecraft.network.chat;

public interface FormattedText {
    FormattedText EMPTY = () -> "";

    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
