/*
 * Registers fourteen custom payload types with NeoForge's payload registrar and routes each one to
 * a client-side or server-side handler. Every type is registered as bidirectional with a
 * DirectionalPayloadHandler whose first lambda runs on the client and second on the server; the
 * direction that is not used gets an empty method. Server-to-client payloads are handed to a
 * client handler class that is looked up by name through reflection. Client-to-server payloads
 * defer their work with enqueueWork and then act on the player's WaveManager run state,
 * ArtifactEffects, or the coin and upgrade data kept in MetaSavedData. The shop works as a request
 * and reply: an open or buy request from the client is answered with an
 * S2COpenPermanentShopPayload carrying the player's current coins, levels and unlock flags.
 */
package com.example.roguelite.network;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.permanent.PermanentUpgradeHelper;
import com.example.roguelite.wave.WaveManager;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Holds no fields; it only wires payload types to handlers, so an instance can be shared freely
 * once it is registered.
 */
public class ModPayloads {

    /**
     * register is an instance method, so the object itself, not the class, has to be registered on
     * the bus that fires RegisterPayloadHandlersEvent, or none of these payloads will exist.
     */
    @SubscribeEvent
    public void register(RegisterPayloadHandlersEvent event) {
        // All payloads below share the version string "1"; changing it changes the network version
        // that the client and server must agree on.
        PayloadRegistrar registrar = event.registrar("1");

        // Serveur -> Client : ouvrir l'écran d'augments
        registrar.playBidirectional(
                S2COpenAugmentScreenPayload.TYPE,
                S2COpenAugmentScreenPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> handleOpenAugmentScreenOnClientReflective(payload, context),
                        (payload, context) -> ignoreS2COpenAugmentOnServer(payload, context)
                )
        );

        // Client -> Serveur : choix d'un augment
        registrar.playBidirectional(
                C2SPickAugmentPayload.TYPE,
                C2SPickAugmentPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> ignorePickOnClient(payload, context),
                        (payload, context) -> handlePickAugmentOnServer(payload, context)
                )
        );

        // Serveur -> Client : écran de fin de run
        registrar.playBidirectional(
                S2COpenRunEndScreenPayload.TYPE,
                S2COpenRunEndScreenPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> handleOpenRunEndScreenOnClientReflective(payload, context),
                        (payload, context) -> ignoreRunEndOnServer(payload, context)
                )
        );

        // Serveur -> Client : ouvrir la boutique
        registrar.playBidirectional(
                S2COpenPermanentShopPayload.TYPE,
                S2COpenPermanentShopPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> handleOpenPermanentShopOnClientReflective(payload, context),
                        (payload, context) -> ignoreShopOpenOnServer(payload, context)
                )
        );

        // Client -> Serveur : acheter une amélioration
        registrar.playBidirectional(
                C2SBuyPermanentUpgradePayload.TYPE,
                C2SBuyPermanentUpgradePayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> ignoreBuyOnClient(payload, context),
                        (payload, context) -> handleBuyUpgradeOnServer(payload, context)
                )
        );

        // Client -> Serveur : recommencer une run
        registrar.playBidirectional(
                C2SRestartRunPayload.TYPE,
                C2SRestartRunPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> ignoreRestartOnClient(payload, context),
                        (payload, context) -> handleRestartRunOnServer(payload, context)
                )
        );

        // Serveur -> Client : sync stats
        registrar.playBidirectional(
                S2CSyncPlayerStatsPayload.TYPE,
                S2CSyncPlayerStatsPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> handleSyncPlayerStatsOnClientReflective(payload, context),
                        (payload, context) -> ignoreSyncStatsOnServer(payload, context)
                )
        );

        // Client -> Serveur : ouvrir la boutique
        registrar.playBidirectional(
                C2SOpenPermanentShopPayload.TYPE,
                C2SOpenPermanentShopPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> ignoreOpenShopRequestOnClient(payload, context),
                        (payload, context) -> handleOpenPermanentShopRequestOnServer(payload, context)
                )
        );

        // Serveur -> Client : ouvrir l'écran de sélection de classe
        registrar.playBidirectional(
                S2COpenClassSelectionPayload.TYPE,
                S2COpenClassSelectionPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> handleOpenClassSelectionOnClientReflective(payload, context),
                        (payload, context) -> ignoreClassSelectionOnServer(payload, context)
                )
        );

        // Client -> Serveur : choix de classe
        registrar.playBidirectional(
                C2SPickClassPayload.TYPE,
                C2SPickClassPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> ignorePickClassOnClient(payload, context),
                        (payload, context) -> handlePickClassOnServer(payload, context)
                )
        );

        // ------ ARTEFACTS -------------------------------------------------------

        // Serveur -> Client : ouvrir l'écran de choix d'artefacts
        registrar.playBidirectional(
                S2COpenArtifactScreenPayload.TYPE,
                S2COpenArtifactScreenPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> handleOpenArtifactScreenOnClientReflective(payload, context),
                        (payload, context) -> ignoreArtifactScreenOnServer(payload, context)
                )
        );

        // Client -> Serveur : choix d'un artefact
        registrar.playBidirectional(
                C2SPickArtifactPayload.TYPE,
                C2SPickArtifactPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> ignorePickArtifactOnClient(payload, context),
                        (payload, context) -> handlePickArtifactOnServer(payload, context)
                )
        );

        // Client -> Serveur : activation du pouvoir manuel
        registrar.playBidirectional(
                C2SActivateArtifactPayload.TYPE,
                C2SActivateArtifactPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> ignoreActivateArtifactOnClient(payload, context),
                        (payload, context) -> handleActivateArtifactOnServer(payload, context)
                )
        );

        // Serveur -> Client : sync de l'artefact actif
        registrar.playBidirectional(
                S2CSyncArtifactPayload.TYPE,
                S2CSyncArtifactPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> handleSyncArtifactOnClientReflective(payload, context),
                        (payload, context) -> ignoreSyncArtifactOnServer(payload, context)
                )
        );
    }

    // --- routing CLIENT via réflexion ---------------------------------------

    private void handleOpenAugmentScreenOnClientReflective(S2COpenAugmentScreenPayload payload, IPayloadContext context) {
        // The method name string must match a public static method on the client handler class
        // that takes exactly (S2COpenAugmentScreenPayload, IPayloadContext); a mismatch is only
        // found at runtime, as the RuntimeException thrown by invokeClientHandler.
        invokeClientHandler("handleOpenAugmentScreenOnClient", S2COpenAugmentScreenPayload.class, payload, context);
    }

    /**
     * Same pattern as the augment wrapper: the name string and payload class passed here must
     * match the client method's name and first parameter type.
     */
    private void handleOpenRunEndScreenOnClientReflective(S2COpenRunEndScreenPayload payload, IPayloadContext context) {
        // Forwards the run-end payload to the client method with this name.
        invokeClientHandler("handleOpenRunEndScreenOnClient", S2COpenRunEndScreenPayload.class, payload, context);
    }

    private void handleOpenPermanentShopOnClientReflective(S2COpenPermanentShopPayload payload, IPayloadContext context) {
        // Called both when the server answers a shop open request and after every buy attempt, so
        // the client method has to cope with a shop screen that is already open.
        invokeClientHandler("handleOpenPermanentShopOnClient", S2COpenPermanentShopPayload.class, payload, context);
    }

    private void handleSyncPlayerStatsOnClientReflective(S2CSyncPlayerStatsPayload payload, IPayloadContext context) {
        // Forwards the stats sync payload to the client method with this exact name.
        invokeClientHandler("handleSyncPlayerStatsOnClient", S2CSyncPlayerStatsPayload.class, payload, context);
    }

    private void handleOpenArtifactScreenOnClientReflective(S2COpenArtifactScreenPayload payload, IPayloadContext context) {
        // Forwards the artifact choice screen payload to the client method with this exact name.
        invokeClientHandler("handleOpenArtifactScreenOnClient", S2COpenArtifactScreenPayload.class, payload, context);
    }

    private void handleSyncArtifactOnClientReflective(S2CSyncArtifactPayload payload, IPayloadContext context) {
        // Forwards the active artifact sync payload to the client method with this exact name.
        invokeClientHandler("handleSyncArtifactOnClient", S2CSyncArtifactPayload.class, payload, context);
    }

    private void handleOpenClassSelectionOnClientReflective(S2COpenClassSelectionPayload payload, IPayloadContext context) {
        // Forwards the class selection screen payload to the client method with this exact name.
        invokeClientHandler("handleOpenClassSelectionOnClient", S2COpenClassSelectionPayload.class, payload, context);
    }

    /**
     * Reaches client code only by name, so this class never has a compile-time reference to the
     * client handler class.
     */
    private void invokeClientHandler(String methodName, Class<?> payloadClass, Object payload, IPayloadContext context) {
        try {
            // The class is loaded on each call and never cached, so a missing class is detected
            // every time and just skipped.
            Class<?> clazz = Class.forName("com.example.roguelite.network.ClientPayloadHandlers");
            // getMethod only finds public methods, and the parameter types must match exactly: the
            // payload's own class followed by IPayloadContext.
            Method method = clazz.getMethod(methodName, payloadClass, IPayloadContext.class);
            // The null receiver means the target has to be static; an instance method would fail
            // here with an exception.
            method.invoke(null, payload, context);
        } catch (ClassNotFoundException ignored) {
            // Serveur dédié sans client : ignorer
        } catch (Exception e) {
            // Every other failure is rethrown so it is not lost, including a missing method,
            // access errors and an exception thrown inside the client handler, which arrives
            // wrapped by reflection.
            throw new RuntimeException("Erreur appel handler client: " + methodName, e);
        }
    }

    // --- handlers SERVEUR ---------------------------------------------------

    private void handlePickAugmentOnServer(C2SPickAugmentPayload payload, IPayloadContext context) {
        // enqueueWork runs the body later as a task on the game's main thread, so reads and writes
        // of WaveManager happen there and not inside the packet callback.
        context.enqueueWork(() -> {
            // A context with no ServerPlayer, such as one on the client side, is skipped without
            // any reply.
            if (context.player() instanceof ServerPlayer serverPlayer) {
                ServerLevel serverLevel = serverPlayer.serverLevel();
                WaveManager waveManager = WaveManager.get(serverLevel);
                // Picks that arrive outside the augment-choice phase, or when no run is active,
                // are dropped. The client-sent index is passed on as-is, without a range check
                // here.
                if (waveManager.isActive() && waveManager.isWaitingForAugmentChoice()) {
                    waveManager.handleAugmentPick(serverPlayer, payload.index());
                }
            }
        });
    }

    /**
     * Each levelled upgrade follows the same steps: read the current level, ask
     * PermanentUpgradeHelper for the price of that level, spend the coins, then raise the level by
     * one.
     */
    private void handleBuyUpgradeOnServer(C2SBuyPermanentUpgradePayload payload, IPayloadContext context) {
        // The whole purchase and its reply run together in one enqueued task, so the reply
        // reflects the result of this purchase.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                MetaSavedData metaSavedData = MetaSavedData.get(serverPlayer.serverLevel());
                // getOrCreate means a player with no stored record still gets a PlayerMeta to
                // check coins against.
                PlayerMeta meta = metaSavedData.getOrCreate(serverPlayer.getUUID());

                // Ids are matched exactly and are case-sensitive; any other string falls through
                // to default.
                switch (payload.upgradeId()) {
                    case "coin_bonus" -> {
                        int level = meta.getCoinBonusLevel();
                        // The price depends on the current level; for example, at level 2 the cost
                        // is whatever getCoinBonusCost(2) returns.
                        int cost = PermanentUpgradeHelper.getCoinBonusCost(level);
                        // A negative cost stops the purchase before any coins are spent. The level
                        // is only changed after spendCoins returns true, so a failed spend leaves
                        // everything as it was.
                        if (cost >= 0 && meta.spendCoins(cost)) {
                            meta.setCoinBonusLevel(level + 1);
                            // Marking the saved data dirty is what gets the new level and coin
                            // balance written to disk; leaving it out would lose the purchase on
                            // save.
                            metaSavedData.markDirty();
                        }
                    }
                    case "revive" -> {
                        int level = meta.getReviveLevel();
                        // Same steps as coin_bonus, using the revive level and its price.
                        int cost = PermanentUpgradeHelper.getReviveCost(level);
                        if (cost >= 0 && meta.spendCoins(cost)) {
                            meta.setReviveLevel(level + 1);
                            metaSavedData.markDirty();
                        }
                    }
                    case "armor" -> {
                        int level = meta.getStartArmorLevel();
                        // Same steps, using the starting armor level and its price.
                        int cost = PermanentUpgradeHelper.getArmorCost(level);
                        if (cost >= 0 && meta.spendCoins(cost)) {
                            meta.setStartArmorLevel(level + 1);
                            metaSavedData.markDirty();
                        }
                    }
                    case "health" -> {
                        int level = meta.getStartHealthLevel();
                        // Same steps, using the starting health level and its price.
                        int cost = PermanentUpgradeHelper.getHealthCost(level);
                        if (cost >= 0 && meta.spendCoins(cost)) {
                            meta.setStartHealthLevel(level + 1);
                            metaSavedData.markDirty();
                        }
                    }
                    case "crit" -> {
                        int level = meta.getStartCritLevel();
                        // Same steps, using the starting crit level and its price.
                        int cost = PermanentUpgradeHelper.getCritCost(level);
                        if (cost >= 0 && meta.spendCoins(cost)) {
                            meta.setStartCritLevel(level + 1);
                            metaSavedData.markDirty();
                        }
                    }
                    case "artifact" -> {
                        // One-time unlock: the flag check means a second request spends nothing.
                        // Unlike the levelled cases, there is no cost >= 0 check.
                        if (!meta.hasStartArtifact()) {
                            int cost = PermanentUpgradeHelper.getArtifactCost();
                            if (meta.spendCoins(cost)) {
                                meta.setStartArtifact(true);
                                metaSavedData.markDirty();
                            }
                        }
                    }
                    case "archer" -> {
                        // Débloquer la classe Archer
                        if (!meta.hasArcherUnlocked()) {
                            // Uses the same one-time unlock pattern as artifact, with its own flag
                            // and price.
                            int cost = PermanentUpgradeHelper.getArcherCost();
                            if (meta.spendCoins(cost)) {
                                meta.setArcherUnlocked(true);
                                metaSavedData.markDirty();
                            }
                        }
                    }
                    case "chad" -> {
                        // Débloquer Chad
                        if (!meta.hasChadUnlocked()) {
                            // Uses the same one-time unlock pattern, with its own flag and price.
                            int cost = PermanentUpgradeHelper.getChadCost();
                            if (meta.spendCoins(cost)) {
                                meta.setChadUnlocked(true);
                                metaSavedData.markDirty();
                            }
                        }
                    }
                    // Unknown ids change nothing, but execution still reaches the reply below, so
                    // the client always gets a fresh shop payload, even after a refused or invalid
                    // purchase.
                    default -> {
                    }
                }

                // renvoyer les nouvelles stats au client
                PacketDistributor.sendToPlayer(
                        serverPlayer,
                        new S2COpenPermanentShopPayload(meta.getCoins(),
                                meta.getCoinBonusLevel(),
                                meta.getReviveLevel(),
                                meta.getStartArmorLevel(),
                                meta.getStartHealthLevel(),
                                meta.getStartCritLevel(),
                                meta.hasStartArtifact(),
                                meta.hasArcherUnlocked(),
                                meta.hasChadUnlocked())
                );
            }
        });
    }

    /**
     * No isActive or phase check is made, unlike the other run handlers: every restart request
     * calls startRun directly.
     */
    private void handleRestartRunOnServer(C2SRestartRunPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                WaveManager waveManager = WaveManager.get(serverPlayer.serverLevel());
                // The same level object is passed to startRun that WaveManager was fetched for.
                waveManager.startRun(serverPlayer.serverLevel(), serverPlayer);
            }
        });
    }

    /**
     * A read-only reply: it sends the current shop state without changing coins or levels.
     */
    private void handleOpenPermanentShopRequestOnServer(C2SOpenPermanentShopPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                MetaSavedData metaSavedData = MetaSavedData.get(serverPlayer.serverLevel());
                PlayerMeta meta = metaSavedData.getOrCreate(serverPlayer.getUUID());

                // The nine constructor arguments are given in the same order as the reply in the
                // buy handler; both calls must follow the constructor's parameter order, or values
                // land in the wrong fields.
                PacketDistributor.sendToPlayer(
                        serverPlayer,
                        new S2COpenPermanentShopPayload(meta.getCoins(),
                                meta.getCoinBonusLevel(),
                                meta.getReviveLevel(),
                                meta.getStartArmorLevel(),
                                meta.getStartHealthLevel(),
                                meta.getStartCritLevel(),
                                meta.hasStartArtifact(),
                                meta.hasArcherUnlocked(),
                                meta.hasChadUnlocked())
                );
            }
        });
    }

    /**
     * Empty because this payload only travels from server to client; DirectionalPayloadHandler
     * still needs a server-side handler.
     */
    private void ignoreS2COpenAugmentOnServer(S2COpenAugmentScreenPayload payload, IPayloadContext context) {}

    /**
     * Empty server side of the run-end payload.
     */
    private void ignoreRunEndOnServer(S2COpenRunEndScreenPayload payload, IPayloadContext context) {}

    /**
     * Empty server side of the shop payload.
     */
    private void ignoreShopOpenOnServer(S2COpenPermanentShopPayload payload, IPayloadContext context) {}

    // --- ARTIFACT ----------------------------------------------------------------

    /** Serveur : player choisit un artefact → délègue au WaveManager. */
    private void handlePickArtifactOnServer(C2SPickArtifactPayload payload, IPayloadContext context) {
        // Deferred to the main thread like the other run handlers.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                ServerLevel level = serverPlayer.serverLevel();
                WaveManager waveManager = WaveManager.get(level);
                // Artifact picks are accepted only while a run is active and waiting for an
                // artifact choice; otherwise they are dropped.
                if (waveManager.isActive() && waveManager.isWaitingForArtifactChoice()) {
                    // The client-sent index is passed through without a range check here.
                    waveManager.handleArtifactPick(serverPlayer, payload.index());
                }
            }
        });
    }

    /** Serveur : player active le pouvoir manuel → logique métier déléguée à ArtifactEffects. */
    private void handleActivateArtifactOnServer(C2SActivateArtifactPayload payload, IPayloadContext context) {
        // Deferred to the main thread before the effect runs.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                // No WaveManager state is checked here: the artifact type sent by the client goes
                // straight to activateManual.
                ArtifactEffects.activateManual(serverPlayer, payload.artifactType());
            }
        });
    }

    // --- CLASSE -----------------------------------------------------------------

    /** Serveur : le joueur choisit une classe → délègue au WaveManager. */
    private void handlePickClassOnServer(C2SPickClassPayload payload, IPayloadContext context) {
        // Deferred to the main thread like the augment and artifact picks.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                ServerLevel level = serverPlayer.serverLevel();
                WaveManager waveManager = WaveManager.get(level);
                // Class picks are accepted only during the class-choice phase of an active run.
                if (waveManager.isActive() && waveManager.isWaitingForClassChoice()) {
                    // The index comes from the client payload and is passed on without a range
                    // check here.
                    waveManager.handleClassPick(serverPlayer, payload.classIndex());
                }
            }
        });
    }

    // Handlers no-op pour le sens de transmission non pris en charge
    private void ignoreClassSelectionOnServer(S2COpenClassSelectionPayload payload, IPayloadContext context) {}
    /**
     * Empty client side of the class pick payload, which only travels from client to server.
     */
    private void ignorePickClassOnClient(C2SPickClassPayload payload, IPayloadContext context) {}

    /**
     * Empty client side of the augment pick payload.
     */
    private void ignorePickOnClient(C2SPickAugmentPayload payload, IPayloadContext context) {}
    /**
     * Empty client side of the buy request payload.
     */
    private void ignoreBuyOnClient(C2SBuyPermanentUpgradePayload payload, IPayloadContext context) {}
    /**
     * Empty client side of the restart request payload.
     */
    private void ignoreRestartOnClient(C2SRestartRunPayload payload, IPayloadContext context) {}
    /**
     * Empty server side of the stats sync payload.
     */
    private void ignoreSyncStatsOnServer(S2CSyncPlayerStatsPayload payload, IPayloadContext context) {}
    /**
     * Empty client side of the shop open request payload.
     */
    private void ignoreOpenShopRequestOnClient(C2SOpenPermanentShopPayload payload, IPayloadContext context) {}

    /**
     * Empty server side of the artifact screen payload.
     */
    private void ignoreArtifactScreenOnServer(S2COpenArtifactScreenPayload payload, IPayloadContext context) {}
    /**
     * Empty client side of the artifact pick payload.
     */
    private void ignorePickArtifactOnClient(C2SPickArtifactPayload payload, IPayloadContext context) {}
    /**
     * Empty client side of the activation payload.
     */
    private void ignoreActivateArtifactOnClient(C2SActivateArtifactPayload payload, IPayloadContext context) {}
    /**
     * Empty server side of the artifact sync payload.
     */
    private void ignoreSyncArtifactOnServer(S2CSyncArtifactPayload payload, IPayloadContext context) {}
}
