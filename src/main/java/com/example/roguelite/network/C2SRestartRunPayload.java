/*
 * Request with no data asking the server to restart the run, on channel roguelite:restart_run;
 * only the arrival of this type matters.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SRestartRunPayload() implements CustomPacketPayload {

    public static final Type<C2SRestartRunPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "restart_run"));

    /**
     * Encoding writes nothing, and decoding always returns this shared instance, which is possible
     * because every instance of an empty record is equal.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRestartRunPayload> STREAM_CODEC =
            StreamCodec.unit(new C2SRestartRunPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
