// Plain stand-in for blaze3d's com.mojang.blaze3d.platform.InputConstants, written for this mod: only the members the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** Key state of the stand-in window: the console's `key` line sets it. */
public class InputConstants {
    public static final int KEY_TAB = 258;

    private static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    /** Glue: presses (true) or releases (false) a GLFW key. */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            KEYS_DOWN.add(key);
        } else {
            KEYS_DOWN.remove(key);
        }
    }
}
