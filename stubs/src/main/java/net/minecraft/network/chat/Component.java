// Plain stand-in for Minecraft's net.minecraft.network.chat.Component, written for this mod: only the members the mod calls.
package net.minecraft.network.chat;

public interface Component {

    /** The plain text (translations resolved, no style codes added). */
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** Resolved against the language table when read; the raw key if missing. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
