// Plain stand-in for Minecraft's net.minecraft.ChatFormatting, written for this mod: only the members the mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE('5', false),
    GOLD('6', false),
    GREEN('a', false),
    AQUA('b', false),
    RED('c', false),
    LIGHT_PURPLE('d', false),
    YELLOW('e', false),
    BOLD('l', true);

    private final char code;
    private final boolean isFormat;

    ChatFormatting(char code, boolean isFormat) {
        this.code = code;
        this.isFormat = isFormat;
    }

    public boolean isFormat() {
        return isFormat;
    }

    public boolean isColor() {
        return !isFormat;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
