// Plain stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, written for this mod: only the members the mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
