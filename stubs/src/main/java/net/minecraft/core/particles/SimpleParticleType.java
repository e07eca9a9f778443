// Plain stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, written for this mod: only the members the mod calls.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
