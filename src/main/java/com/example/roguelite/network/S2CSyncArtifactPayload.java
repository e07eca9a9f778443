/*
 * Sends the player's owned artifacts and their cooldowns from server to client. Each collection is
 * written as an int count followed by its entries, and decoding reads them back in the same order
 * into a new ArrayList and HashMap.
 */
package com.example.roguelite.network;

import com.example.roguelite.artifact.ArtifactType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncArtifactPayload(List<ArtifactType> owned, Map<ArtifactType, Integer> cooldowns)
        implements CustomPacketPayload {

    public static final Type<S2CSyncArtifactPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(
                    "roguelite", "sync_artifacts"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncArtifactPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        // The count tells the decoder how many enum entries to read. writeEnum
                        // stores the ordinal, so reordering ArtifactType constants changes what
                        // both sides decode.
                        buf.writeInt(payload.owned.size());
                        for (ArtifactType t : payload.owned) buf.writeEnum(t);
                        buf.writeInt(payload.cooldowns.size());
                        // HashMap iteration order is unspecified, but order does not matter here
                        // because the decoder puts each entry back into a map by key.
                        for (Map.Entry<ArtifactType, Integer> e : payload.cooldowns.entrySet()) {
                            buf.writeEnum(e.getKey());
                            // A null cooldown value would fail here when it is unboxed.
                            buf.writeInt(e.getValue());
                        }
                    },
                    buf -> {
                        int ownedSize = buf.readInt();
                        List<ArtifactType> owned = new ArrayList<>();
                        // Duplicates in the list are kept as sent. An empty list sends only a
                        // count of 0.
                        for (int i = 0; i < ownedSize; i++) owned.add(buf.readEnum(ArtifactType.class));
                        int cdSize = buf.readInt();
                        Map<ArtifactType, Integer> cooldowns = new HashMap<>();
                        for (int i = 0; i < cdSize; i++) {
                            // The key is read before the value, which matches the writer. If a key
                            // arrives twice, the later value replaces the earlier one.
                            cooldowns.put(buf.readEnum(ArtifactType.class), buf.readInt());
                        }
                        return new S2CSyncArtifactPayload(owned, cooldowns);
                    }
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
