// Plain stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, written for this mod: only the members the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
