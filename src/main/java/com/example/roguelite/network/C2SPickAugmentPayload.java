/*
 * Client-to-server payload reporting which offered augment the player picked, as a position among
 * the choices, on channel roguelite:pick_augment.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPickAugmentPayload(int index) implements CustomPacketPayload {

    public static final Type<C2SPickAugmentPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "pick_augment"));

    /**
     * The index goes out as a fixed four-byte int with no bounds check at this layer. Any value,
     * including a negative one, decodes unchanged and reaches the server handler as sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SPickAugmentPayload> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeInt(pkt.index()),
            buf -> new C2SPickAugmentPayload(buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
