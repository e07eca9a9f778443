/*
 * Sends the wave reached and the coins earned from server to client as a custom payload, encoded
 * as two ints, and turns them into a RunSummary on arrival.
 */
package com.example.roguelite.network;

import com.example.roguelite.run.RunSummary;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2COpenRunEndScreenPayload(int waveReached, int coinsEarned) implements CustomPacketPayload {

    public static final Type<S2COpenRunEndScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "open_run_end_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenRunEndScreenPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        // Write order must match the decoder: Java evaluates constructor arguments
                        // left to right, so the first readInt becomes waveReached and the second
                        // becomes coinsEarned.
                        buf.writeInt(payload.waveReached());
                        buf.writeInt(payload.coinsEarned());
                    },
                    buf -> new S2COpenRunEndScreenPayload(buf.readInt(), buf.readInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public RunSummary toSummary() {
        return new RunSummary(waveReached, coinsEarned);
    }
}
