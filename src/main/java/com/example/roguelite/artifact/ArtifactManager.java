/*
 * Holds per-player artifact state for the current run in static in-memory maps keyed by player
 * UUID. It covers owned artifacts, cooldowns, pending choice offers, hit or kill stacks, timed
 * effects and placed objects such as totems, clones and traps. Callers must drive time themselves:
 * tickCooldowns and the individual tick methods each decrement by one per call, so they are meant
 * to be called once per game tick. resetAll wipes one player between runs, and
 * cleanupPlacedObjects clears placed objects for every owner at once.
 */
package com.example.roguelite.artifact;

import com.example.roguelite.combat.RunPlayerStatsManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * État serveur des artefacts par joueur.
 * NB : la possession des artefacts est une progression de MANCHE.
 */
public final class ArtifactManager {

    /**
     * Static-only holder; never instantiated.
     */
    private ArtifactManager() {}

    // ── Possession ────────────────────────────────────────────────────────────

    private static final Map<UUID, List<ArtifactType>> OWNED    = new HashMap<>();
    /**
     * EnumMap per player from artifact type to remaining cooldown ticks; an absent type counts as
     * zero, meaning ready.
     */
    private static final Map<UUID, Map<ArtifactType, Integer>> COOLDOWNS = new HashMap<>();
    /**
     * At most one pending offer per player; the stored list is the caller's own reference.
     */
    private static final Map<UUID, List<ArtifactData>>         PENDING   = new HashMap<>();

    // Siphon
    private static final Map<UUID, Integer> SIPHON_STACKS = new HashMap<>();

    // Résonance
    private static final Map<UUID, Integer> RESONANCE_HITS = new HashMap<>();

    // Chaîne de foudre
    private static final Map<UUID, Integer> CHAIN_LIGHTNING_CD = new HashMap<>();

    // ── Tags d'entités ────────────────────────────────────────────────────────
    public static final String CLONE_TAG = "roguelite_clone";
    public static final String TOTEM_TAG = "roguelite_totem";

    // ── Clone, Totem, Piège ─────────────────────────────────────────────
    private static final Map<UUID, TotemData>  ACTIVE_TOTEMS       = new HashMap<>();
    /**
     * One clone per owner; placing another replaces the previous entry.
     */
    private static final Map<UUID, CloneData>  ACTIVE_CLONES       = new HashMap<>();
    /**
     * One trap per owner, keyed by owner; TrapData repeats the owner so a value can be handled on
     * its own while iterating.
     */
    private static final Map<UUID, TrapData>   ACTIVE_TRAPS        = new HashMap<>();
    // Tick restant pour lame spectrale active
    private static final Map<UUID, Integer>    LAME_SPECTRALE_TICKS = new HashMap<>();
    // Tick restant pour bouclier miroir
    private static final Map<UUID, Integer>    BOUCLIER_MIROIR_TICKS = new HashMap<>();
    // Cri de guerre
    private static final Map<UUID, Integer>    CRI_GUERRE_TICKS = new HashMap<>();
    // Chaîne infernale armée
    private static final Set<UUID>             CHAINE_INFERNALE_READY = new HashSet<>();
    // Voile d'ombre
    private static final Map<UUID, Integer>    VOILE_OMBRE_TICKS = new HashMap<>();
    // Totems de régénération
    private static final Map<UUID, TotemData>  ACTIVE_REGEN_TOTEMS = new HashMap<>();
    // Phoenix
    private static final Set<UUID>             PHOENIX_USED = new HashSet<>();
    // Lien symbiotique
    private static final Map<UUID, Integer>    LIEN_SYMBIOTIQUE_STACKS = new HashMap<>();
    // Dernier rempart
    private static final Map<UUID, Integer>    DERNIER_REMPART_CD = new HashMap<>();
    /**
     * Remaining ticks of the active phase, separate from DERNIER_REMPART_CD; both are decremented
     * only by tickCooldowns.
     */
    private static final Map<UUID, Integer>    DERNIER_REMPART_ACTIVE = new HashMap<>();

    public record TotemData(Vec3 pos, int ticksLeft) {
        /**
         * Records are immutable, so tick code builds a copy with the new count and puts it back
         * into the map.
         */
        public TotemData withTicksLeft(int t) { return new TotemData(pos, t); }
    }
    public record CloneData(UUID entityUuid, Vec3 pos, int ticksLeft) {
        public CloneData withTicksLeft(int t) { return new CloneData(entityUuid, pos, t); }
    }
    public record TrapData(Vec3 pos, UUID owner, int ticksLeft) {
        public TrapData withTicksLeft(int t) { return new TrapData(pos, owner, t); }
    }

    // ── Possession ────────────────────────────────────────────────────────────

    public static List<ArtifactType> getOwned(ServerPlayer player) {
        // Creates and stores an empty mutable list on first access, so even read-only callers such
        // as hasArtifact leave an entry behind. The returned list is the live stored one, and
        // changes to it change ownership.
        return OWNED.computeIfAbsent(player.getUUID(), k -> new ArrayList<>());
    }

    public static List<ArtifactType> getOwnedByUuid(UUID uuid) {
        // Unlike getOwned, stores nothing for an unknown UUID and returns an immutable empty list,
        // which callers must not try to modify.
        return OWNED.getOrDefault(uuid, List.of());
    }

    public static void addArtifact(ServerPlayer player, ArtifactType type) {
        List<ArtifactType> list = getOwned(player);
        // The contains check keeps each type at most once, so onArtifactObtained fires once per
        // type per run. For example, a second AMULETTE_CHANCE grants no extra +15 luck.
        if (!list.contains(type)) {
            list.add(type);
            onArtifactObtained(player, type);
        }
    }

    public static boolean hasArtifact(ServerPlayer player, ArtifactType type) {
        return getOwned(player).contains(type);
    }

    public static boolean hasAnyHealingArtifact(ServerPlayer player) {
        for (ArtifactType t : getOwned(player)) {
            if (t.canHeal()) return true;
        }
        return false;
    }

    // ── Cooldowns ─────────────────────────────────────────────────────────────

    public static Map<ArtifactType, Integer> getCooldowns(ServerPlayer player) {
        return COOLDOWNS.computeIfAbsent(player.getUUID(),
                k -> new EnumMap<>(ArtifactType.class));
    }

    public static boolean isOnCooldown(ServerPlayer player, ArtifactType type) {
        return getCooldowns(player).getOrDefault(type, 0) > 0;
    }

    public static void setCooldown(ServerPlayer player, ArtifactType type) {
        // Types whose cooldown is zero or negative are never stored, so isOnCooldown stays false
        // for them.
        if (type.getCooldownTicks() > 0) {
            getCooldowns(player).put(type, type.getCooldownTicks());
        }
    }

    public static void tickCooldowns(ServerPlayer player) {
        Map<ArtifactType, Integer> cds = getCooldowns(player);
        // Clamped at zero, so entries stay in the map at 0 rather than going negative. For
        // example, a 100-tick cooldown reads ready after 100 calls.
        cds.replaceAll((type, ticks) -> Math.max(0, ticks - 1));

        UUID uuid = player.getUUID();
        // computeIfPresent leaves absent players absent. These two artifact timers advance only
        // here, so they freeze if this method is not called for the player.
        CHAIN_LIGHTNING_CD.computeIfPresent(uuid, (k, v) -> Math.max(0, v - 1));
        DERNIER_REMPART_CD.computeIfPresent(uuid, (k, v) -> Math.max(0, v - 1));
        DERNIER_REMPART_ACTIVE.computeIfPresent(uuid, (k, v) -> Math.max(0, v - 1));
    }

    public static int getCooldownRemaining(ServerPlayer player, ArtifactType type) {
        return getCooldowns(player).getOrDefault(type, 0);
    }

    // ── Stacks Siphon ─────────────────────────────────────────────────────────

    public static int getSiphonStacks(ServerPlayer player) {
        return SIPHON_STACKS.getOrDefault(player.getUUID(), 0);
    }
    public static void addSiphonStack(ServerPlayer player) {
        // merge starts a missing count at 1, then adds 1 on each call; no upper bound is applied
        // here.
        SIPHON_STACKS.merge(player.getUUID(), 1, Integer::sum);
    }
    public static void resetSiphonStacks(ServerPlayer player) {
        // Stores 0 instead of removing, so the entry persists until resetAll.
        SIPHON_STACKS.put(player.getUUID(), 0);
    }

    // ── Résonance ─────────────────────────────────────────────────────────────

    public static int getResonanceHits(ServerPlayer player) {
        return RESONANCE_HITS.getOrDefault(player.getUUID(), 0);
    }
    public static void addResonanceHit(ServerPlayer player) {
        RESONANCE_HITS.merge(player.getUUID(), 1, Integer::sum);
    }
    public static void resetResonanceHits(ServerPlayer player) {
        RESONANCE_HITS.put(player.getUUID(), 0);
    }

    // ── Chaîne de foudre ──────────────────────────────────────────────────────

    public static boolean isChainLightningReady(ServerPlayer player) {
        // Ready when never set or counted down to zero or below.
        return CHAIN_LIGHTNING_CD.getOrDefault(player.getUUID(), 0) <= 0;
    }
    public static void setChainLightningCd(ServerPlayer player, int ticks) {
        CHAIN_LIGHTNING_CD.put(player.getUUID(), ticks);
    }

    // ── Clone, Totem, Piège ────────────────────────────────────────────────

    public static void placeTotem(UUID owner, Vec3 pos, int durationTicks) {
        // One totem per owner; a new placement overwrites the old position and duration.
        ACTIVE_TOTEMS.put(owner, new TotemData(pos, durationTicks));
    }
    /**
     * Returns the live map; tick code may iterate it, replace values or remove expired entries
     * directly.
     */
    public static Map<UUID, TotemData> getActiveTotems() { return ACTIVE_TOTEMS; }

    public static void placeClone(UUID owner, UUID entityUuid, Vec3 pos, int durationTicks) {
        ACTIVE_CLONES.put(owner, new CloneData(entityUuid, pos, durationTicks));
    }
    public static Map<UUID, CloneData> getActiveClones() { return ACTIVE_CLONES; }
    public static CloneData getClone(UUID ownerUuid) { return ACTIVE_CLONES.get(ownerUuid); }

    public static void placeTrap(UUID owner, Vec3 pos, int durationTicks) {
        ACTIVE_TRAPS.put(owner, new TrapData(pos, owner, durationTicks));
    }
    public static Map<UUID, TrapData> getActiveTraps() { return ACTIVE_TRAPS; }

    // ── Systèmes combat ───────────────────────────────────────────────────────

    /** Lame spectrale : 8 sec */
    public static void startLameSpectrale(UUID owner) { LAME_SPECTRALE_TICKS.put(owner, 160); }
    public static boolean isLameSpectraleActive(UUID owner) { return LAME_SPECTRALE_TICKS.getOrDefault(owner, 0) > 0; }
    /**
     * Start methods overwrite the remaining time rather than adding to it, so re-triggering
     * restarts the full duration. Tick methods clamp at 0 and keep the entry.
     */
    public static void tickLameSpectrale(UUID owner) { LAME_SPECTRALE_TICKS.computeIfPresent(owner, (k,v) -> v > 0 ? v - 1 : 0); }

    /** Bouclier miroir : 5 sec */
    public static void startBouclierMiroir(UUID owner) { BOUCLIER_MIROIR_TICKS.put(owner, 100); }
    public static boolean isBouclierMiroirActive(UUID owner) { return BOUCLIER_MIROIR_TICKS.getOrDefault(owner, 0) > 0; }
    public static void tickBouclierMiroir(UUID owner) { BOUCLIER_MIROIR_TICKS.computeIfPresent(owner, (k,v) -> v > 0 ? v - 1 : 0); }

    /** Cri de guerre : 8 sec */
    public static void startCriGuerre(UUID owner) { CRI_GUERRE_TICKS.put(owner, 160); }
    public static boolean isCriGuerreActive(UUID owner) { return CRI_GUERRE_TICKS.getOrDefault(owner, 0) > 0; }
    public static void tickCriGuerre(UUID owner) { CRI_GUERRE_TICKS.computeIfPresent(owner, (k,v) -> v > 0 ? v - 1 : 0); }

    /** Chaîne infernale : armée jusqu'à consommation */
    public static void armChaineInfernale(UUID owner) { CHAINE_INFERNALE_READY.add(owner); }
    /**
     * Set membership, so arming twice still gives a single charge, removed by the first
     * consumeChaineInfernale.
     */
    public static boolean isChaineInfernaleReady(UUID owner) { return CHAINE_INFERNALE_READY.contains(owner); }
    public static void consumeChaineInfernale(UUID owner) { CHAINE_INFERNALE_READY.remove(owner); }

    /** Voile d'ombre : 5 sec, consommable avant la fin */
    public static void startVoileOmbre(UUID owner) { VOILE_OMBRE_TICKS.put(owner, 100); }
    public static boolean isVoileOmbreActive(UUID owner) { return VOILE_OMBRE_TICKS.getOrDefault(owner, 0) > 0; }
    /**
     * Removing the entry ends the veil at once, before its 100 ticks run out.
     */
    public static void consumeVoileOmbre(UUID owner) { VOILE_OMBRE_TICKS.remove(owner); }
    public static void tickVoileOmbre(UUID owner) { VOILE_OMBRE_TICKS.computeIfPresent(owner, (k,v) -> v > 0 ? v - 1 : 0); }

    /** Totems de régénération */
    public static void placeRegenTotem(UUID owner, Vec3 pos, int durationTicks) { ACTIVE_REGEN_TOTEMS.put(owner, new TotemData(pos, durationTicks)); }
    public static Map<UUID, TotemData> getActiveRegenTotems() { return ACTIVE_REGEN_TOTEMS; }

    /** Phoenix */
    public static boolean isPhoenixAvailable(UUID owner) { return !PHOENIX_USED.contains(owner); }
    /**
     * Once used, stays unavailable until resetAll, so it works once per run.
     */
    public static void usePhoenix(UUID owner) { PHOENIX_USED.add(owner); }

    /** Lien symbiotique */
    public static int getSymbioticStacks(UUID owner) { return LIEN_SYMBIOTIQUE_STACKS.getOrDefault(owner, 0); }
    public static void addSymbioticStack(UUID owner) { LIEN_SYMBIOTIQUE_STACKS.merge(owner, 1, Integer::sum); }
    public static void resetSymbioticStacks(UUID owner) { LIEN_SYMBIOTIQUE_STACKS.put(owner, 0); }

    /** Dernier rempart */
    public static boolean isDernierRempartReady(UUID owner) { return DERNIER_REMPART_CD.getOrDefault(owner, 0) <= 0; }
    public static boolean isDernierRempartActive(UUID owner) { return DERNIER_REMPART_ACTIVE.getOrDefault(owner, 0) > 0; }
    /**
     * Sets 40 active ticks, 2 s at 20 ticks per second, and an 1800-tick cooldown, 90 s. Both
     * count down together in tickCooldowns, so after the active phase ends the cooldown still has
     * 1760 ticks left.
     */
    public static void activateDernierRempart(UUID owner) {
        DERNIER_REMPART_ACTIVE.put(owner, 40);
        DERNIER_REMPART_CD.put(owner, 1800);
    }

    // ── Choix pending ─────────────────────────────────────────────────────────

    public static void offer(ServerPlayer player, List<ArtifactData> choices) {
        // Replaces any offer not yet picked.
        PENDING.put(player.getUUID(), choices);
    }

    public static boolean hasPendingChoice(ServerPlayer player) {
        return PENDING.containsKey(player.getUUID());
    }

    /** Retourne true si un choix en attente valide a été consommé. */
    public static boolean pick(ServerPlayer player, int index) {
        List<ArtifactData> choices = PENDING.get(player.getUUID());
        if (choices == null) return false;
        // An out-of-range index returns false and keeps the offer, so the player can pick again.
        // For example, with three choices, index 3 or -1 fails.
        if (index < 0 || index >= choices.size()) return false;
        ArtifactData chosen = choices.get(index);
        // If the chosen type is already owned, addArtifact does nothing, yet the offer is still
        // consumed and true is returned.
        addArtifact(player, chosen.type());
        PENDING.remove(player.getUUID());
        return true;
    }

    // Effet immédiat : Amulette de chance = +15 chance
    private static void onArtifactObtained(ServerPlayer player, ArtifactType type) {
        if (type == ArtifactType.AMULETTE_CHANCE) {
            RunPlayerStatsManager.get(player).addLuck(15.0);
        }
    }

    public static void clear(ServerPlayer player) {
        // Drops only the pending offer; owned artifacts and timers are kept.
        PENDING.remove(player.getUUID());
    }

    /**
     * Efface TOUT : possession, cooldowns, stacks.
     */
    public static void resetAll(ServerPlayer player) {
        // Removes the player's entry from every map and set above. The luck granted by
        // onArtifactObtained is held by RunPlayerStatsManager and is not reverted here.
        UUID uuid = player.getUUID();
        OWNED.remove(uuid);
        COOLDOWNS.remove(uuid);
        PENDING.remove(uuid);
        SIPHON_STACKS.remove(uuid);
        RESONANCE_HITS.remove(uuid);
        CHAIN_LIGHTNING_CD.remove(uuid);
        ACTIVE_TOTEMS.remove(uuid);
        ACTIVE_CLONES.remove(uuid);
        ACTIVE_TRAPS.remove(uuid);
        LAME_SPECTRALE_TICKS.remove(uuid);
        BOUCLIER_MIROIR_TICKS.remove(uuid);
        CRI_GUERRE_TICKS.remove(uuid);
        CHAINE_INFERNALE_READY.remove(uuid);
        VOILE_OMBRE_TICKS.remove(uuid);
        ACTIVE_REGEN_TOTEMS.remove(uuid);
        PHOENIX_USED.remove(uuid);
        LIEN_SYMBIOTIQUE_STACKS.remove(uuid);
        DERNIER_REMPART_CD.remove(uuid);
        DERNIER_REMPART_ACTIVE.remove(uuid);
    }

    public static void clearAll(Iterable<ServerPlayer> players) {
        // Only the given players are reset; state for UUIDs not in the iterable, such as players
        // who have left, stays in the maps.
        for (ServerPlayer p : players) resetAll(p);
    }

    public static void cleanupPlacedObjects() {
        // Clears placed objects for all owners but leaves ownership, cooldowns and timed effects
        // untouched.
        ACTIVE_TOTEMS.clear();
        ACTIVE_CLONES.clear();
        ACTIVE_TRAPS.clear();
        ACTIVE_REGEN_TOTEMS.clear();
    }
}
