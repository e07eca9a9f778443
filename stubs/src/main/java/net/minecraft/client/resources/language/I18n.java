// Plain stand-in for Minecraft's net.minecraft.client.resources.language.I18n, written for this mod: only the members the mod calls.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

public class I18n {
    private I18n() {}

    public static String get(String key, Object... args) {
        String template = Language.getInstance().getOrDefault(key);
        try {
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + template;
        }
    }
}
