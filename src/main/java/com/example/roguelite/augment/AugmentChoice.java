/*
 * Immutable augment offer plus a stream codec that sends its six fields over the network.
 */
package com.example.roguelite.augment;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record AugmentChoice(
        String id,
        String displayName,
        String description,
        AugmentType type,
        double value,
        AugmentRarity rarity
) {
    /**
     * Reader and writer must keep the same field order, since the buffer carries no field tags;
     * enums travel as ordinals, so both sides need the same constant order of AugmentType and
     * AugmentRarity.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AugmentChoice> STREAM_CODEC =
            StreamCodec.of(
                    (buf, v) -> {
                        buf.writeUtf(v.id());
                        buf.writeUtf(v.displayName());
                        buf.writeUtf(v.description());
                        buf.writeEnum(v.type());
                        buf.writeDouble(v.value());
                        buf.writeEnum(v.rarity());
                    },
                    buf -> new AugmentChoice(
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readEnum(AugmentType.class),
                            buf.readDouble(),
                            buf.readEnum(AugmentRarity.class)
                    )
            );
}
