package com.example.roguelite.augment;

import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Gère les choix d'augments en attente par joueur.
 * Stockage côté serveur uniquement.
 */
public final class AugmentManager {

    /**
     * Holds at most one pending list per player UUID; a later offer replaces the earlier one
     * instead of queueing behind it.
     */
    private static final Map<UUID, List<AugmentChoice>> PENDING = new HashMap<>();

    private AugmentManager() {
    }

    /**
     * Propose un choix d'augment au joueur.
     */
    public static void offer(ServerPlayer player, List<AugmentChoice> choices) {
        // The map keeps this same list object, so pick indexes follow its order.
        PENDING.put(player.getUUID(), choices);
    }

    /**
     * Vérifie si le joueur a un choix en attente.
     */
    public static boolean hasPendingChoice(ServerPlayer player) {
        // An entry holding an empty list still counts as pending, and pick can never remove it
        // because every index fails; only clear or a new offer replaces it.
        return PENDING.containsKey(player.getUUID());
    }

    /**
     * Récupère les choix en attente pour le joueur.
     */
    public static List<AugmentChoice> getPending(ServerPlayer player) {
        // Returns null when the player has nothing pending.
        return PENDING.get(player.getUUID());
    }

    /**
     * Applique le choix à l'index donné et supprime le pending.
     * @return true si le choix a été appliqué
     */
    public static boolean pick(ServerPlayer player, int index) {
        List<AugmentChoice> choices = PENDING.get(player.getUUID());
        // A missing entry or an out-of-range index returns false and leaves the pending choice in
        // place.
        if (choices == null || index < 0 || index >= choices.size()) {
            return false;
        }

        AugmentChoice chosen = choices.get(index);
        // Stats are applied before the entry is removed, so if apply throws, the choice is still
        // pending and can be picked again.
        apply(player, chosen);

        PENDING.remove(player.getUUID());
        return true;
    }

    /**
     * Applique les effets de l'augment au joueur.
     */
    private static void apply(ServerPlayer player, AugmentChoice chosen) {
        RunPlayerStats stats = RunPlayerStatsManager.get(player);

        // A type not listed in this switch applies nothing, yet pick still returns true and drops
        // the choice.
        switch (chosen.type()) {
            // Stats standards
            case ATTACK_DAMAGE -> stats.addAttackDamage(chosen.value());
            case ARMOR -> stats.addArmor(chosen.value());
            case MAX_HEALTH -> stats.addMaxHealth(chosen.value());
            case LUCK -> stats.addLuck(chosen.value());
            // The cast drops the fraction, so a value of 2.9 adds 2.
            case REGEN -> stats.addRegenHalfHeartsPerMinute((int) chosen.value());

            // Combat avancé
            case CRIT_CHANCE -> stats.addCritChance(chosen.value());
            case CRIT_DAMAGE -> stats.addCritDamageBonus(chosen.value());
            case ATTACK_SPEED -> stats.addAttackSpeedBonus(chosen.value());
            case LIFESTEAL -> stats.addLifestealPercent(chosen.value());
            case AOE_SIZE -> stats.addAoeSizeBonus(chosen.value());

            // Survie
            case TEMP_SHIELD -> stats.addTemporaryShield((int) chosen.value());
            case HEALING_EFFICIENCY -> stats.addHealingEfficiency(chosen.value());

            // Effets spéciaux
            case EXPLODE_ON_KILL -> stats.unlockExplodeOnKill();
            case FIRE_SWORD -> stats.unlockFireSword();
            case FIRE_DAMAGE -> stats.addFireDamage(chosen.value());
            case FIRE_CRIT -> stats.unlockFireCrit();
            case BLEED_SWORD -> stats.unlockBleedSword();
            case BLEED_DAMAGE -> stats.addBleedDamage(chosen.value());
            case BLEED_CRIT -> stats.unlockBleedCrit();

            // Arcs et flèches
            case FIRE_BOW -> stats.unlockFireBow();
            case BLEED_BOW -> stats.unlockBleedBow();

            // Difficulté / risque-récompense
            case ELITE_SPAWN_CHANCE -> stats.addEliteSpawnChance(chosen.value());
            case DODGE_CHANCE -> stats.addDodgeChance(chosen.value());

            // Défense
            case THORNS -> stats.addThornsPercent(chosen.value());

            // Combat utilitaire
            case EXECUTE_THRESHOLD -> stats.addExecuteThresholdBonus(chosen.value());
            case CRIT_HEAL -> stats.addCritHealAmount(chosen.value());
            case DAMAGE_LOW_HP -> stats.addDamageLowHpBonus(chosen.value());
            case MULTISHOT -> stats.addMultishotChance(chosen.value());
            case COMBO_DAMAGE -> stats.addComboDamagePercent(chosen.value());

            // Perforation et zone
            case ARMOR_PENETRATION -> stats.addArmorPenPercent(chosen.value());
            case CLEAVE_DAMAGE -> stats.addCleavePercent(chosen.value());

            // Poison
            case POISON_DAMAGE -> stats.addPoisonDps(chosen.value());

            // Rage
            case RAGE_GROWTH -> stats.addRageGrowthPercent(chosen.value());

            // Coups supplémentaires
            case DOUBLE_HIT -> stats.addDoubleHitChance(chosen.value());

            // Critiques améliorés
            case CRIT_ARMOR_PEN -> stats.unlockCritArmorPen();

            // Flèches avancées
            case ARROW_BOUNCE -> stats.addArrowBouncePercent(chosen.value());
            case CHARGED_SHOT -> stats.addChargedShotBonus(chosen.value());
            case DEADLY_MARK -> stats.addDeadlyMarkBonus(chosen.value());

            // Survie avancée
            case SECOND_WIND -> stats.addSecondWindRegen(chosen.value());
            case HEAL_AURA -> stats.addHealAuraHpPerMin(chosen.value());
            case FORTIFY -> stats.addFortifyPerWave(chosen.value());
            case DAMAGE_ABSORPTION -> stats.addDamageAbsorptionPercent(chosen.value());

            // Critiques vampiriques
            case VAMPIRIC_CRIT -> stats.addVampCritPercent(chosen.value());

            // Spécialisation elite
            case ELITE_DAMAGE -> stats.addEliteDamageBonus(chosen.value());

            // Mobilité et momentum
            case MOMENTUM -> stats.addMomentumBonus(chosen.value());
            case MOVE_SPEED -> stats.addMoveSpeedBonus(chosen.value());
        }
    }

    /**
     * Supprime le pending du joueur (par exemple à la mort ou reset).
     */
    public static void clear(ServerPlayer player) {
        PENDING.remove(player.getUUID());
    }

    /**
     * Clear all pending choices for all players (hard reset).
     */
    public static void clearAll(Iterable<ServerPlayer> players) {
        // Only the players passed in are cleared; entries for anyone else stay in the map.
        for (ServerPlayer player : players) {
            clear(player);
        }
    }
}
