// Stand-in for the host class net.minecraft.util.FormattedCharSink (Minecraft: no registry serves it).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
