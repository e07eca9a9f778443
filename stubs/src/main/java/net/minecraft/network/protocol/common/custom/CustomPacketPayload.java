// Plain stand-in for Minecraft's net.minecraft.network.protocol.common.custom.CustomPacketPayload, written for this mod: only the members the mod calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
