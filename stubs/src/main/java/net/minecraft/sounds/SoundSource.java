// Plain stand-in for Minecraft's net.minecraft.sounds.SoundSource, written for this mod: only the members the mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
