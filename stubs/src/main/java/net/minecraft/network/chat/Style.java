// Plain stand-in for Minecraft's net.minecraft.network.chat.Style, written for this mod: only the members the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable text style: a colour and the bold flag (the formats this mod uses). */
public final class Style {
    public static final Style EMPTY = new Style(null, false);

    private final ChatFormatting color;
    private final boolean bold;

    private Style(ChatFormatting color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public Style applyFormats(ChatFormatting... formats) {
        ChatFormatting newColor = color;
        boolean newBold = bold;
        for (ChatFormatting f : formats) {
            // Ignores other formats; Minecraft also applies italic and RESET.
            if (f == ChatFormatting.BOLD) newBold = true;
            else if (f.isColor()) newColor = f;
        }
        return new Style(newColor, newBold);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "none" : color.name().toLowerCase()) + ", bold=" + bold + "}";
    }
}
