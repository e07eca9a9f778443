// Plain stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf, written for this mod: only the members the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** The buffer of play payloads (the real one also carries the registries, which this mod does not read). */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
