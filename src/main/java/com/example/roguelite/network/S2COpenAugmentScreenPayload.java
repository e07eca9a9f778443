/*
 * Sends augment choices from server to client on the roguelite:open_augment_screen channel,
 * encoding the list as a count followed by each AugmentChoice.
 */
package com.example.roguelite.network;

import com.example.roguelite.augment.AugmentChoice;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2COpenAugmentScreenPayload(List<AugmentChoice> choices) implements CustomPacketPayload {
    public static final Type<S2COpenAugmentScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "open_augment_screen"));

    /**
     * List order survives the trip, so the client gets the choices in server order; an empty list
     * encodes as a zero count alone.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenAugmentScreenPayload> STREAM_CODEC =
            AugmentChoice.STREAM_CODEC.apply(ByteBufCodecs.list())
                    .map(S2COpenAugmentScreenPayload::new, S2COpenAugmentScreenPayload::choices);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
