// Plain stand-in for Minecraft's net.minecraft.core.HolderLookup, written for this mod: only the members the mod calls.
package net.minecraft.core;

public interface HolderLookup {
    /** The registries handed to saved data; the mod reads nothing from it. */
    interface Provider {
    }
}
