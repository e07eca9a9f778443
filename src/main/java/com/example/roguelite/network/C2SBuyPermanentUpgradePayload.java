/*
 * Client-to-server payload carrying the string id of the permanent upgrade the player wants to
 * buy, on channel roguelite:buy_permanent_upgrade.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SBuyPermanentUpgradePayload(String upgradeId) implements CustomPacketPayload {

    public static final Type<C2SBuyPermanentUpgradePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "buy_permanent_upgrade"));

    /**
     * The id is written as length-prefixed UTF-8. readUtf with no argument applies the buffer's
     * default maximum length, so an overlong string fails decoding before any handler sees it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SBuyPermanentUpgradePayload> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeUtf(pkt.upgradeId()),
            buf -> new C2SBuyPermanentUpgradePayload(buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
