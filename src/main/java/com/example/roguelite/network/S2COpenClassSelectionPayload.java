/*
 * Packs three unlock flags into the class selection payload by hand as consecutive booleans.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload envoyé du SERVEUR au CLIENT pour ouvrir l'écran de sélection de classe.
 * On transmet quelles classes (Archer, Chad, Cactus) sont débloquées.
 */
public record S2COpenClassSelectionPayload(
        boolean archerUnlocked,
        boolean chadUnlocked,
        boolean cactusUnlocked
) implements CustomPacketPayload {
    public static final Type<S2COpenClassSelectionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "open_class_selection"));

    /**
     * Nothing on the wire labels a value, so write and read must keep the same order; swapping two
     * lines would silently swap the flags.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenClassSelectionPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Each flag is one byte: archer true, chad false, cactus true goes out as
                        // 1, 0, 1.
                        buf.writeBoolean(p.archerUnlocked);
                        buf.writeBoolean(p.chadUnlocked);
                        buf.writeBoolean(p.cactusUnlocked);
                    },
                    buf -> new S2COpenClassSelectionPayload(
                            buf.readBoolean(), buf.readBoolean(), buf.readBoolean()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
