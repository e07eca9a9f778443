/*
 * Request with no data asking the server to open the permanent shop, sent on channel
 * roguelite:open_permanent_shop_request.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SOpenPermanentShopPayload() implements CustomPacketPayload {

    public static final Type<C2SOpenPermanentShopPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "open_permanent_shop_request"));

    /**
     * The unit codec writes no bytes and decodes to this one shared instance. That works only
     * because the record has no components, so only the type id carries meaning.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SOpenPermanentShopPayload> STREAM_CODEC =
            StreamCodec.unit(new C2SOpenPermanentShopPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
