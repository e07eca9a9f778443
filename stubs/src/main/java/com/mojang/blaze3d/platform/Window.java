// Plain stand-in for blaze3d's com.mojang.blaze3d.platform.Window, written for this mod: only the members the mod calls.
package com.mojang.blaze3d.platform;

/** The game window: a fixed 427x240 GUI-pixel screen. */
public final class Window {
    private final long handle;

    /** Glue: the stand-in Minecraft makes its one window. */
    public Window(long handle) {
        this.handle = handle;
    }

    public long getWindow() {
        return handle;
    }

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
