/*
 * Sent on channel roguelite:pick_class and decoded on the server back into a record holding the
 * same integer.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client tells server which class the player selected. */
public record C2SPickClassPayload(int classIndex) implements CustomPacketPayload {

    /**
     * The namespace and path together form the channel id that routes this payload to its
     * registered handler.
     */
    public static final Type<C2SPickClassPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "pick_class"));

    /**
     * The class is identified only by its integer position, written as a fixed four-byte int, so
     * client and server must number the classes in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SPickClassPayload> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeInt(pkt.classIndex),
            buf -> new C2SPickClassPayload(buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
