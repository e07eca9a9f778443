/*
 * Client-to-server payload naming the artifact the player wants to activate. It travels on the
 * channel id roguelite:activate_artifact, and the server decodes it back into this same record.
 */
package com.example.roguelite.network;

import com.example.roguelite.artifact.ArtifactType;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SActivateArtifactPayload(ArtifactType artifactType) implements CustomPacketPayload {

    public static final Type<C2SActivateArtifactPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "activate_artifact"));

    /**
     * writeEnum encodes the constant's ordinal, so client and server need the same ArtifactType
     * constant order. Otherwise the server reads a different artifact, or fails to decode an
     * ordinal past the end.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SActivateArtifactPayload> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeEnum(pkt.artifactType()),
            buf -> new C2SActivateArtifactPayload(buf.readEnum(ArtifactType.class))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
