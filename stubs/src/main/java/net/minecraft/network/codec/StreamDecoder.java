// Plain stand-in for Minecraft's net.minecraft.network.codec.StreamDecoder, written for this mod: only the members the mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
