// Plain stand-in for Minecraft's net.minecraft.network.codec.StreamEncoder, written for this mod: only the members the mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
