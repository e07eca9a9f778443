/*
 * Runs one game run per server level: startRun gathers the leader's coop team, clears shared
 * combat state, records starting coins and opens class selection. From then on tick drives a state
 * machine kept in WaveState. It does nothing while a class, augment or artifact choice is pending;
 * otherwise it counts down the intermission, starts a wave, spawns batches on a cooldown, and
 * clears the wave once everything is spawned and no tracked mob remains. The pick handlers drop
 * each waiting flag once no online run player still has a pending choice, then arm the
 * intermission that leads to the next wave. checkForTeamWipe pays the loss reward and calls
 * stopRun, which removes run entities, restores players, shows the end screen and resets every
 * manager.
 */
package com.example.roguelite.wave;

import com.example.roguelite.artifact.ArtifactData;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactPools;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentManager;
import com.example.roguelite.augment.AugmentRarity;
import com.example.roguelite.augment.AugmentType;
import com.example.roguelite.combat.ComboTracker;
import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunClassType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.entity.WaveMobRole;
import com.example.roguelite.entity.WaveWaveComposer;
import com.example.roguelite.event.RunCombatProcEvents;
import com.example.roguelite.event.RunDownedEvents;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.meta.MetaEvents;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.network.S2COpenArtifactScreenPayload;
import com.example.roguelite.network.S2COpenAugmentScreenPayload;
import com.example.roguelite.network.S2COpenClassSelectionPayload;
import com.example.roguelite.network.S2COpenRunEndScreenPayload;
import com.example.roguelite.permanent.PermanentUpgradeHelper;
import com.example.roguelite.resource.RunResourceManager;
import com.example.roguelite.revive.ReviveManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Déroulement d'une run : choix de classe, vagues, augments, artefacts, fin de run.
 * Une instance par niveau serveur ; l'état vit dans WaveState.
 */
public class WaveManager {

    /**
     * Added to each mob spawned by spawnBatch. isWaveMob and stopRun's cleanup match on this tag
     * alone, so any entity carrying it counts as a wave mob and is discarded when the run ends.
     */
    public static final String WAVE_MOB_TAG = "roguelite_wave_mob";

    /**
     * Keyed weakly by level, so an instance is dropped once its level is no longer referenced
     * elsewhere; get creates it lazily.
     */
    private static final Map<ServerLevel, WaveManager> INSTANCES = new WeakHashMap<>();

    /**
     * Counted down by tick before each wave starts; at the nominal 20 ticks per second this is
     * three seconds.
     */
    private static final int INTERMISSION_TICKS = 60;
    /**
     * Reloaded after every batch; because the reload happens on the spawning tick, batches land 21
     * ticks apart.
     */
    private static final int SPAWN_INTERVAL_TICKS = 20;
    /**
     * Upper bound per batch; the last batch of a wave takes whatever remains, e.g. 7 roles spawn
     * as 3, 3, 1.
     */
    private static final int MOBS_PER_BATCH = 3;

    // Poids de tirage par rareté (COMMON → MYTHIC) et multiplicateur de valeur
    private static final double[] RARITY_WEIGHTS = {50, 25, 13, 7, 4, 1};
    /**
     * Indexed by rarity ordinal. Like RARITY_WEIGHTS, it needs at least as many entries as
     * AugmentRarity has constants.
     */
    private static final double[] RARITY_VALUE_MULTIPLIER = {1.0, 1.5, 2.0, 3.0, 4.0, 6.0};

    /**
     * Holds the flags and counters that tick and the pick handlers share; stopRun wipes them with
     * reset().
     */
    private final WaveState state = new WaveState();
    /**
     * Stored as UUIDs, so players are looked up fresh each time and anyone offline is skipped by
     * getRunPlayers.
     */
    private final List<UUID> runPlayers = new ArrayList<>();
    /**
     * Mobs whose death the current wave waits for. removeDeadWaveMobs drops entries that are gone
     * or dead, and the wave clears only when this set is empty.
     */
    private final Set<UUID> aliveWaveMobs = new HashSet<>();
    /**
     * Each player's coin balance at startRun, used by stopRun to compute coins earned during the
     * run.
     */
    private final Map<UUID, Integer> coinsAtStart = new HashMap<>();
    /**
     * Roles of the current wave in spawn order; spawnBatch reads it by the alreadySpawned counter.
     */
    private List<WaveMobRole> waveRoles = new ArrayList<>();

    public static WaveManager get(ServerLevel level) {
        return INSTANCES.computeIfAbsent(level, l -> new WaveManager());
    }

    // ==================== ÉTAT ====================

    public boolean isActive() {
        return state.active;
    }

    public boolean isWaitingForAugmentChoice() {
        return state.waitingForAugmentChoice;
    }

    public boolean isWaitingForArtifactChoice() {
        return state.waitingForArtifactChoice;
    }

    public boolean isWaitingForClassChoice() {
        return state.waitingForClassChoice;
    }

    public boolean isRunPlayer(ServerPlayer player) {
        return runPlayers.contains(player.getUUID());
    }

    /**
     * Checks the tag rather than aliveWaveMobs, so mobs added through trackExtraWaveMob without
     * the tag are not matched here.
     */
    public boolean isWaveMob(Entity entity) {
        return entity.getTags().contains(WAVE_MOB_TAG);
    }

    public List<ServerPlayer> getRunPlayers(ServerLevel level) {
        List<ServerPlayer> result = new ArrayList<>();
        for (UUID uuid : runPlayers) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player != null) result.add(player);
        }
        return result;
    }

    /**
     * Makes the wave also wait for this mob's death. It is not tagged, so stopRun's tag sweep will
     * not discard it.
     */
    public void trackExtraWaveMob(Mob mob) {
        aliveWaveMobs.add(mob.getUUID());
    }

    // ==================== DÉBUT / FIN ====================

    public void startRun(ServerLevel level, ServerPlayer leader) {
        // A second start during an active run is ignored.
        if (state.active) return;

        // stopRun a tout remis à zéro
        state.active = true;
        state.leaderUuid = leader.getUUID();
        // Keeps tick idle until every team member has picked a class in handleClassPick.
        state.waitingForClassChoice = true;

        List<ServerPlayer> players = CoopManager.getTeamPlayers(leader);
        for (ServerPlayer player : players) {
            runPlayers.add(player.getUUID());
        }
        // Clears stats and global combat state before starting items and class kits are granted.
        resetManagers(players);

        for (ServerPlayer player : players) {
            PlayerMeta meta = MetaSavedData.get(level).getOrCreate(player.getUUID());
            // Snapshot taken before any run reward, so the difference at stopRun is what the run
            // earned.
            coinsAtStart.put(player.getUUID(), meta.getCoins());

            player.setGameMode(GameType.SURVIVAL);
            MetaEvents.giveStartItems(player);

            // Registers the pending choice that handleClassPick later checks with
            // hasPendingChoice.
            RunClassManager.offerChoice(player);
            PacketDistributor.sendToPlayer(player,
                    new S2COpenClassSelectionPayload(meta.hasArcherUnlocked(), meta.hasChadUnlocked(), true));
        }
    }

    public void stopRun(ServerLevel level) {
        if (!state.active) return;

        List<ServerPlayer> players = getRunPlayers(level);
        // Captured before state.reset() zeroes the wave counter, so the end screen still shows the
        // wave reached.
        int waveReached = state.currentWave;
        // Cleared before cleanup, so a nested stopRun or checkForTeamWipe call during cleanup
        // returns at its guard.
        state.active = false;

        // Mobs de vague, clones et totems posés
        List<Entity> toRemove = new ArrayList<>();
        // Entities are collected first and discarded afterwards, so the level's entity iteration
        // is not changed while it runs.
        for (Entity entity : level.getAllEntities()) {
            Set<String> tags = entity.getTags();
            if (tags.contains(WAVE_MOB_TAG) || tags.contains(ArtifactManager.CLONE_TAG)
                    || tags.contains(ArtifactManager.TOTEM_TAG)) {
                toRemove.add(entity);
            }
        }
        toRemove.forEach(Entity::discard);
        ArtifactManager.cleanupPlacedObjects();
        RunResourceManager.clearAllRunBlocks(level);

        for (ServerPlayer player : players) {
            restorePlayer(player);
            int coins = MetaSavedData.get(level).getOrCreate(player.getUUID()).getCoins();
            // Example: 40 coins at start and 65 now gives 25. With no snapshot the default equals
            // current coins, giving 0, and spending below the snapshot is clamped to 0.
            int earned = Math.max(0, coins - coinsAtStart.getOrDefault(player.getUUID(), coins));
            PacketDistributor.sendToPlayer(player, new S2COpenRunEndScreenPayload(waveReached, earned));
        }

        // Runs after restorePlayer, so run stat bonuses are wiped only once base attributes have
        // been rewritten.
        resetManagers(players);
        state.reset();
        runPlayers.clear();
        aliveWaveMobs.clear();
        coinsAtStart.clear();
    }

    /**
     * Per-player stats reset only for the given players, while revive, downed, proc and combo
     * state is cleared for everyone.
     */
    private void resetManagers(List<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            RunPlayerStatsManager.reset(player);
        }
        AugmentManager.clearAll(players);
        ArtifactManager.clearAll(players);
        RunClassManager.resetAll(players);
        ReviveManager.clearAll();
        RunDownedEvents.resetAll();
        RunCombatProcEvents.clearAll();
        ComboTracker.clearAll();
    }

    private void restorePlayer(ServerPlayer player) {
        player.setGameMode(GameType.SURVIVAL);
        // Writes the vanilla player base values directly, undoing any base changes made during the
        // run.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0);
        player.getAttribute(Attributes.ARMOR).setBaseValue(0.0);
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        player.getAttribute(Attributes.ATTACK_SPEED).setBaseValue(4.0);
        player.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        // Done after the max health reset, so the player ends at full health under the restored
        // cap.
        player.setHealth(player.getMaxHealth());
    }

    /** Récompense de défaite : croît avec la vague atteinte. */
    public int computeRunLossReward() {
        int wave = state.currentWave;
        // Grows quadratically: wave 1 gives 11, wave 5 gives 75, and a run lost before any wave
        // gives 0.
        return wave * 10 + wave * wave;
    }

    public void checkForTeamWipe(ServerLevel level) {
        if (!state.active) return;

        List<ServerPlayer> players = getRunPlayers(level);
        for (ServerPlayer player : players) {
            // One online run player still standing keeps the run going. If no run player is
            // online, the loop never returns and the run counts as lost.
            if (!ReviveManager.isDowned(player)) return;
        }

        int reward = computeRunLossReward();
        MetaSavedData data = MetaSavedData.get(level);
        for (ServerPlayer player : players) {
            PlayerMeta meta = data.getOrCreate(player.getUUID());
            // Integer maths multiplies before dividing: 11 with a 0% bonus stays 11, and any
            // fraction is truncated.
            int total = reward * (100 + PermanentUpgradeHelper.getCoinBonusPercent(meta.getCoinBonusLevel())) / 100;
            meta.addCoins(total);
            player.sendSystemMessage(Component.literal("Run perdue. +" + total + " coins permanents."));
        }
        // Marked once after all players are credited, so the coin changes get saved.
        data.markDirty();

        stopRun(level);
    }

    public void onReviveZombieKilled(ServerLevel level) {
        // Only prunes the tracked set; the next tick checks whether the wave is cleared.
        removeDeadWaveMobs(level);
    }

    // ==================== TICK ====================

    public void tick(ServerLevel level) {
        if (!state.active) return;
        // Any pending choice freezes the run, including the intermission countdown.
        if (state.waitingForClassChoice || state.waitingForAugmentChoice || state.waitingForArtifactChoice) return;

        if (state.intermissionTicks > 0) {
            state.intermissionTicks--;
            // The wave starts on the tick the counter reaches 0; returning here means spawning
            // begins on the following tick.
            if (state.intermissionTicks == 0) {
                startWave(level);
            }
            return;
        }

        // Zero means no wave is in progress, either before the first wave or after onWaveCleared.
        if (state.totalToSpawn == 0) return;

        if (state.alreadySpawned < state.totalToSpawn) {
            if (state.spawnCooldownTicks > 0) {
                // startWave sets the cooldown to 0, so the first batch spawns on the first tick of
                // the wave.
                state.spawnCooldownTicks--;
            } else {
                spawnBatch(level);
                state.spawnCooldownTicks = SPAWN_INTERVAL_TICKS;
            }
        }

        removeDeadWaveMobs(level);
        // Roles whose mob could not be created still count as spawned, so they never hold the wave
        // open.
        if (state.alreadySpawned >= state.totalToSpawn && aliveWaveMobs.isEmpty()) {
            onWaveCleared(level);
        }
    }

    private void removeDeadWaveMobs(ServerLevel level) {
        aliveWaveMobs.removeIf(uuid -> {
            Entity entity = level.getEntity(uuid);
            // A mob that is not found in the level counts as gone, as does one that died.
            return entity == null || !entity.isAlive();
        });
    }

    private void startWave(ServerLevel level) {
        state.currentWave++;
        int wave = state.currentWave;

        // compose must return a mutable list because a giant may be appended below.
        waveRoles = WaveWaveComposer.compose(wave, level.getRandom());
        // Every tenth wave gets one extra giant at the end of the spawn order, e.g. wave 20.
        if (wave % 10 == 0) {
            waveRoles.add(WaveMobRole.GIANT);
        }
        state.totalToSpawn = waveRoles.size();
        state.alreadySpawned = 0;
        state.spawnCooldownTicks = 0;

        List<ServerPlayer> players = getRunPlayers(level);
        // Resources for the wave are placed before the announcement, using the same online
        // players.
        RunResourceManager.spawnResourcesForWave(level, wave, players);
        for (ServerPlayer player : players) {
            player.sendSystemMessage(Component.literal("Vague " + wave + " : " + state.totalToSpawn + " monstres !"));
        }
    }

    private void spawnBatch(ServerLevel level) {
        List<ServerPlayer> targets = new ArrayList<>();
        double eliteChance = 0;
        for (ServerPlayer player : getRunPlayers(level)) {
            // The highest elite chance among run players applies, spectators included, but only
            // non-spectators become targets.
            eliteChance = Math.max(eliteChance, RunPlayerStatsManager.get(player).getEliteSpawnChance());
            if (!player.isSpectator()) targets.add(player);
        }
        // With every run player spectating, nothing spawns and the counters stay unchanged, so the
        // wave waits.
        if (targets.isEmpty()) return;

        RandomSource random = level.getRandom();
        for (int i = 0; i < MOBS_PER_BATCH && state.alreadySpawned < state.totalToSpawn; i++) {
            WaveMobRole role = waveRoles.get(state.alreadySpawned);
            // Advanced before creation, so a role whose mob comes back null is skipped, not
            // retried.
            state.alreadySpawned++;

            Mob mob = WaveMobFactory.create(level, role, state.currentWave);
            if (mob == null) continue;
            // The chance is a percentage: 25 makes a roll under 25 out of 100 produce an elite.
            if (random.nextDouble() * 100.0 < eliteChance) {
                WaveMobFactory.makeElite(mob, state.currentWave, level);
            }

            ServerPlayer target = targets.get(random.nextInt(targets.size()));
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Spawn point on a ring 12 to 20 blocks around a random target, raised to the
            // heightmap's top at that column and centred on the block.
            double distance = 12.0 + random.nextDouble() * 8.0;
            int x = (int) Math.floor(target.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(target.getZ() + Math.sin(angle) * distance);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            mob.moveTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360.0f, 0.0f);

            mob.addTag(WAVE_MOB_TAG);
            mob.setTarget(target);
            // Tracked before the entity is added, so the wave cannot clear between the add and the
            // tracking.
            aliveWaveMobs.add(mob.getUUID());
            level.addFreshEntity(mob);
        }
    }

    private void onWaveCleared(ServerLevel level) {
        // Zeroed first, so later ticks return early instead of clearing the same wave again.
        state.totalToSpawn = 0;
        List<ServerPlayer> players = getRunPlayers(level);

        for (ServerPlayer player : players) {
            RunPlayerStats stats = RunPlayerStatsManager.get(player);
            if (stats.getFortifyPerWave() > 0) {
                // Fortify grants its armour once per cleared wave.
                stats.addArmor(stats.getFortifyPerWave());
            }
            player.sendSystemMessage(Component.literal("Vague " + state.currentWave + " terminée !"));
        }

        // Set before offers go out, so tick stays frozen until handleAugmentPick sees no pending
        // choice.
        state.waitingForAugmentChoice = true;
        for (ServerPlayer player : players) {
            List<AugmentChoice> choices = rollAugments(player, level.getRandom());
            AugmentManager.offer(player, choices);
            PacketDistributor.sendToPlayer(player, new S2COpenAugmentScreenPayload(choices));
        }
    }

    // ==================== CHOIX ====================

    public void handleClassPick(ServerPlayer player, int classIndex) {
        if (!isRunPlayer(player)) return;
        // Out-of-range indices from the client are ignored.
        if (classIndex < 0 || classIndex >= RunClassType.values().length) return;

        RunClassType type = RunClassType.values()[classIndex];
        PlayerMeta meta = MetaSavedData.get(player.serverLevel()).getOrCreate(player.getUUID());
        // Locked classes are refused silently, and the player's choice stays pending.
        if (type == RunClassType.ARCHER && !meta.hasArcherUnlocked()) return;
        if (type == RunClassType.CHAD && !meta.hasChadUnlocked()) return;

        if (!RunClassManager.pick(player, type)) return;
        // The kit is given only when pick accepts the choice.
        applyClassKit(player, type);

        for (ServerPlayer other : getRunPlayers(player.serverLevel())) {
            if (RunClassManager.hasPendingChoice(other)) return;
        }
        // Only the last online player to pick reaches this point and arms the intermission before
        // wave 1.
        state.waitingForClassChoice = false;
        state.intermissionTicks = INTERMISSION_TICKS;
    }

    // Kits promis par les infobulles de ClassSelectionScreen
    private void applyClassKit(ServerPlayer player, RunClassType type) {
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        switch (type) {
            // Swordsman: run sword, +4 max health, +10 armour.
            case SWORDSMAN -> {
                player.getInventory().add(new ItemStack(ModItems.RUN_SWORD.get()));
                stats.addMaxHealth(4);
                stats.addArmor(10);
            }
            // Archer trades 8 max health for speed: bow, 64 arrows, +20 move speed, +0.5 attack
            // speed.
            case ARCHER -> {
                player.getInventory().add(new ItemStack(Items.BOW));
                player.getInventory().add(new ItemStack(Items.ARROW, 64));
                stats.addMaxHealth(-8);
                stats.addMoveSpeedBonus(20);
                stats.addAttackSpeedBonus(0.5);
            }
            // Chad gets no kit.
            case CHAD -> {
            }
            case CACTUS -> {
                stats.addThornsPercent(200);
                stats.addMaxHealth(10);
                stats.addArmor(15);
            }
        }
    }

    public void handleAugmentPick(ServerPlayer player, int index) {
        if (!isRunPlayer(player)) return;
        if (!AugmentManager.pick(player, index)) return;

        for (ServerPlayer other : getRunPlayers(player.serverLevel())) {
            if (AugmentManager.hasPendingChoice(other)) return;
        }
        state.waitingForAugmentChoice = false;
        // Uses the picking player's level to decide whether artifacts follow.
        offerArtifactsOrContinue(player.serverLevel());
    }

    public void handleArtifactPick(ServerPlayer player, int index) {
        if (!isRunPlayer(player)) return;
        if (!ArtifactManager.pick(player, index)) return;

        for (ServerPlayer other : getRunPlayers(player.serverLevel())) {
            if (ArtifactManager.hasPendingChoice(other)) return;
        }
        state.waitingForArtifactChoice = false;
        // Once every online player has picked an artifact, the next wave follows after the usual
        // intermission.
        state.intermissionTicks = INTERMISSION_TICKS;
    }

    // Toutes les 5 vagues : 3 artefacts (tant qu'il en reste à obtenir)
    private void offerArtifactsOrContinue(ServerLevel level) {
        // Waves 5, 10, 15 and so on. A player with no artifacts left is skipped without an offer.
        if (state.currentWave % 5 == 0) {
            for (ServerPlayer player : getRunPlayers(level)) {
                if (!ArtifactPools.hasArtifactsAvailable(player)) continue;
                List<ArtifactData> choices = ArtifactPools.roll3(level.getRandom(), player);
                ArtifactManager.offer(player, choices);
                PacketDistributor.sendToPlayer(player, new S2COpenArtifactScreenPayload(choices));
                state.waitingForArtifactChoice = true;
            }
        }
        // Depends on the flag being false on entry; if nobody received an offer, play resumes at
        // once.
        if (!state.waitingForArtifactChoice) {
            state.intermissionTicks = INTERMISSION_TICKS;
        }
    }

    // ==================== AUGMENTS ====================

    private static List<AugmentChoice> rollAugments(ServerPlayer player, RandomSource random) {
        double luck = RunPlayerStatsManager.get(player).getLuck();
        boolean amulette = ArtifactManager.hasArtifact(player, ArtifactType.AMULETTE_CHANCE);

        List<AugmentType> types = new ArrayList<>(Arrays.asList(AugmentType.values()));
        List<AugmentChoice> choices = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Removing from the copy gives three distinct types, which requires at least three
            // AugmentType constants.
            AugmentType type = types.remove(random.nextInt(types.size()));
            // Each of the three choices rolls its rarity independently.
            AugmentRarity rarity = rollRarity(random, luck, amulette);
            String key = type.name().toLowerCase();
            // The id joins type and rarity, e.g. attack_damage_rare; the name and description are
            // translation keys.
            choices.add(new AugmentChoice(
                    key + "_" + rarity.name().toLowerCase(),
                    "augment.roguelite." + key + ".name",
                    "augment.roguelite." + key + ".desc",
                    type,
                    augmentValue(type, rarity),
                    rarity));
        }
        return choices;
    }

    /** La chance rend les raretés élevées plus probables ; l'Amulette de Chance double la chance Mythique. */
    static AugmentRarity rollRarity(RandomSource random, double luck, boolean amulette) {
        AugmentRarity[] rarities = AugmentRarity.values();
        double[] weights = new double[rarities.length];
        double total = 0;
        for (int i = 0; i < rarities.length; i++) {
            // Luck raises each rarity's weight by luck percent times its rank. With luck 10 the
            // weights are 50, 27.5, 15.6, 9.1, 5.6 and 1.5, total 109.3, so the top rarity rises
            // from 1% to about 1.4%. Negative luck counts as 0.
            weights[i] = RARITY_WEIGHTS[i] * (1.0 + Math.max(0, luck) * i / 100.0);
            // The amulette doubles the top rarity's weight, which slightly less than doubles its
            // share of the total.
            if (amulette && rarities[i] == AugmentRarity.MYTHIC) weights[i] *= 2.0;
            total += weights[i];
        }

        double roll = random.nextDouble() * total;
        for (int i = 0; i < rarities.length; i++) {
            roll -= weights[i];
            if (roll < 0) return rarities[i];
        }
        // Reached only if floating-point rounding leaves the roll at or above zero after every
        // subtraction.
        return AugmentRarity.COMMON;
    }

    static double augmentValue(AugmentType type, AugmentRarity rarity) {
        // A switch expression, so it must cover every AugmentType constant or the code will not
        // compile.
        double base = switch (type) {
            // Déblocages : la valeur n'est pas lue
            case EXPLODE_ON_KILL, FIRE_SWORD, FIRE_CRIT, BLEED_SWORD, BLEED_CRIT, FIRE_BOW, BLEED_BOW,
                 CRIT_ARMOR_PEN -> 0.0;
            case ATTACK_DAMAGE, CRIT_HEAL, DAMAGE_LOW_HP, RAGE_GROWTH, FIRE_DAMAGE, TEMP_SHIELD -> 1.0;
            case ARMOR, MAX_HEALTH, REGEN, LIFESTEAL, DODGE_CHANCE, EXECUTE_THRESHOLD -> 2.0;
            case DAMAGE_ABSORPTION -> 3.0;
            case LUCK, CRIT_CHANCE, ELITE_SPAWN_CHANCE, COMBO_DAMAGE, ARMOR_PENETRATION, DOUBLE_HIT,
                 VAMPIRIC_CRIT, MOVE_SPEED -> 5.0;
            case CRIT_DAMAGE, AOE_SIZE, HEALING_EFFICIENCY, THORNS, MULTISHOT, CLEAVE_DAMAGE, ARROW_BOUNCE,
                 CHARGED_SHOT, DEADLY_MARK, HEAL_AURA, ELITE_DAMAGE -> 10.0;
            case BLEED_DAMAGE, POISON_DAMAGE, SECOND_WIND, FORTIFY -> 0.5;
            case ATTACK_SPEED, MOMENTUM -> 0.2;
        };
        // Unlock types return a flat 1.0 whatever the rarity.
        if (base == 0.0) return 1.0;
        // Scaled by rarity and rounded to two decimals: ATTACK_SPEED 0.2 × 1.5 gives 0.3,
        // BLEED_DAMAGE 0.5 × 1.5 gives 0.75.
        double value = Math.round(base * RARITY_VALUE_MULTIPLIER[rarity.ordinal()] * 100) / 100.0;
        // REGEN and TEMP_SHIELD take whole numbers only: TEMP_SHIELD 1.0 × 1.5 = 1.5 becomes 1.0.
        return type == AugmentType.REGEN || type == AugmentType.TEMP_SHIELD ? Math.floor(value) : value;
    }
}
