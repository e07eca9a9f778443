// Plain stand-in for Minecraft's net.minecraft.client.gui.Font, written for this mod: only the members the mod calls.
package net.minecraft.client.gui;

/** A fixed-width font: 6 GUI pixels a character, formatting codes (§x) take no room. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return plain(text).length() * 6;
    }

    /** Glue: the text without its formatting codes, as it shows on screen. */
    public static String plain(String text) {
        return text.replaceAll("\u00A7.", "");
    }
}
