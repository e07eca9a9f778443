/*
 * Carries the offered artifacts from server to client as one payload; TYPE names the channel and
 * STREAM_CODEC converts the list to bytes and back.
 */
package com.example.roguelite.network;

import com.example.roguelite.artifact.ArtifactData;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload envoyé du SERVEUR au CLIENT pour ouvrir l'écran de choix d'artefacts.
 * Contient la liste des artefacts proposés au joueur.
 */
public record S2COpenArtifactScreenPayload(List<ArtifactData> choices) implements CustomPacketPayload {
    public static final Type<S2COpenArtifactScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("roguelite", "open_artifact_screen")
    );

    /**
     * The list codec writes the element count, then each ArtifactData in order; map builds the
     * record from the decoded list and reads it back via choices().
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenArtifactScreenPayload> STREAM_CODEC =
            ArtifactData.STREAM_CODEC.apply(ByteBufCodecs.list())
                    .map(S2COpenArtifactScreenPayload::new, S2COpenArtifactScreenPayload::choices);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
