/*
 * Carries one artifact's id, display name, description and type from server to client, encoded by
 * the stream codec below.
 */
package com.example.roguelite.artifact;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Version réseau légère d'un artefact. */
public record ArtifactData(
        String id,
        String displayName,
        String description,
        ArtifactType type
) {
    /**
     * Encoder and decoder must keep the same order: three UTF strings, then the enum written by
     * ordinal. Reordering ArtifactType constants therefore changes the wire value, so client and
     * server need the same enum.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ArtifactData> STREAM_CODEC =
            StreamCodec.of(
                (buf, v) -> {
                    buf.writeUtf(v.id());
                    buf.writeUtf(v.displayName());
                    buf.writeUtf(v.description());
                    buf.writeEnum(v.type());
                },
                buf -> new ArtifactData(
                        buf.readUtf(),
                        buf.readUtf(),
                        buf.readUtf(),
                        buf.readEnum(ArtifactType.class)
                )
            );
}
