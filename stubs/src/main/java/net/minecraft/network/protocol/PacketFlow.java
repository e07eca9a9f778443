// Plain stand-in for Minecraft's net.minecraft.network.protocol.PacketFlow, written for this mod: only the members the mod calls.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND;

    public boolean isClientbound() {
        return this == CLIENTBOUND;
    }
}
