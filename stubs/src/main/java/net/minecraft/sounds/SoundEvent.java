// Plain stand-in for Minecraft's net.minecraft.sounds.SoundEvent, written for this mod: only the members the mod calls.
package net.minecraft.sounds;

public class SoundEvent {
    private final String name;

    public SoundEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
