// Stand-in for the host class net.minecraft.network.chat.Style (Minecraft: no registry serves it).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null);
    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.font = font;
    }

    public Style withColor(TextColor color) { return new Style(color, bold, italic, underlined, font); }

    public Style withBold(Boolean bold) { return new Style(color, bold, italic, underlined, font); }

    public Style withFont(ResourceLocation font) { return new Style(color, bold, italic, underlined, font); }

    /** Fills the unset parts of this style from the given one. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined, font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(font, s.font);
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold, italic, underlined, font); }

    @Override
    public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", font=" + font + "}"; }
}
