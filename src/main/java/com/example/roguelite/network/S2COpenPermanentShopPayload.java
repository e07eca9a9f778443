/*
 * Carries a player's coins, five upgrade levels and three flags to the client on the
 * roguelite:open_permanent_shop channel. STREAM_CODEC handles fields by position only, so both
 * lambdas must follow the record's component order.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2COpenPermanentShopPayload(
        int coins,
        int coinBonusLevel,
        int reviveLevel,
        int armorLevel,
        int healthLevel,
        int critLevel,
        boolean hasArtifact,
        boolean archerUnlocked,
        boolean chadUnlocked
) implements CustomPacketPayload {
    public static final Type<S2COpenPermanentShopPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "open_permanent_shop"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenPermanentShopPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // writeInt uses four fixed bytes, so any int, negatives included,
                        // round-trips; six ints plus three one-byte booleans make 27 bytes per
                        // packet.
                        buf.writeInt(p.coins);
                        buf.writeInt(p.coinBonusLevel);
                        buf.writeInt(p.reviveLevel);
                        buf.writeInt(p.armorLevel);
                        buf.writeInt(p.healthLevel);
                        buf.writeInt(p.critLevel);
                        buf.writeBoolean(p.hasArtifact);
                        buf.writeBoolean(p.archerUnlocked);
                        buf.writeBoolean(p.chadUnlocked);
                    },
                    buf -> new S2COpenPermanentShopPayload(
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readBoolean()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
