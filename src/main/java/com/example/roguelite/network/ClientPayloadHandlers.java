/*
 * Client-side receivers for server-to-client payloads. Each handler queues its work with
 * enqueueWork so it runs on the client main thread rather than the network thread. The queued work
 * either opens a screen built from the payload's fields, replacing whatever screen is showing, or
 * hands the payload to ClientStatsData or ClientArtifactData. The run-end handler clears both of
 * those caches before it shows the summary screen.
 */
package com.example.roguelite.network;

import com.example.roguelite.client.ClientArtifactData;
import com.example.roguelite.client.ClientStatsData;
import com.example.roguelite.client.gui.ArtifactChoiceScreen;
import com.example.roguelite.client.gui.AugmentChoiceScreen;
import com.example.roguelite.client.gui.ClassSelectionScreen;
import com.example.roguelite.client.gui.PermanentShopScreen;
import com.example.roguelite.client.gui.RunEndScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPayloadHandlers {
    /**
     * Holds only static handlers, so instantiation is blocked.
     */
    private ClientPayloadHandlers() {}

    public static void handleOpenAugmentScreenOnClient(S2COpenAugmentScreenPayload payload, IPayloadContext context) {
        // The choices list is passed straight to the screen, which owns how the options are shown
        // and picked.
        context.enqueueWork(() -> Minecraft.getInstance().setScreen(new AugmentChoiceScreen(payload.choices())));
    }

    public static void handleOpenRunEndScreenOnClient(S2COpenRunEndScreenPayload payload, IPayloadContext context) {
        // Clearing runs in the queued task, on the same thread as the sync handlers' updates, so
        // it takes effect in order with them. A stats or artifact sync that arrives later fills
        // the caches again.
        context.enqueueWork(() -> {
            ClientStatsData.clear();
            ClientArtifactData.clear();
            Minecraft.getInstance().setScreen(new RunEndScreen(payload.waveReached(), payload.coinsEarned()));
        });
    }

    /**
     * The whole payload is handed over, and ClientStatsData decides which fields it keeps.
     */
    public static void handleSyncPlayerStatsOnClient(S2CSyncPlayerStatsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientStatsData.update(payload));
    }

    public static void handleOpenArtifactScreenOnClient(S2COpenArtifactScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> Minecraft.getInstance().setScreen(new ArtifactChoiceScreen(payload.choices())));
    }

    public static void handleSyncArtifactOnClient(S2CSyncArtifactPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientArtifactData.update(payload));
    }

    /**
     * Every value on the shop screen comes from this one payload, so the screen reflects the
     * server's state at the moment it was sent.
     */
    public static void handleOpenPermanentShopOnClient(S2COpenPermanentShopPayload payload, IPayloadContext context) {
        // The nine fields are passed by position, so this order must match the PermanentShopScreen
        // constructor. Swapping two levels or two booleans would still compile and show wrong
        // data.
        context.enqueueWork(() -> Minecraft.getInstance().setScreen(
                new PermanentShopScreen(
                        payload.coins(),
                        payload.coinBonusLevel(),
                        payload.reviveLevel(),
                        payload.armorLevel(),
                        payload.healthLevel(),
                        payload.critLevel(),
                        payload.hasArtifact(),
                        payload.archerUnlocked(),
                        payload.chadUnlocked()
                )
        ));
    }

    public static void handleOpenClassSelectionOnClient(S2COpenClassSelectionPayload payload, IPayloadContext context) {
        // Only three unlock flags reach this screen, and they are passed by position. Unlike the
        // shop payload, this one also carries cactusUnlocked.
        context.enqueueWork(() -> Minecraft.getInstance().setScreen(
                new ClassSelectionScreen(
                        payload.archerUnlocked(),
                        payload.chadUnlocked(),
                        payload.cactusUnlocked()
                )
        ));
    }
}
