/*
 * Applies run-specific damage procs to player hits on non-player living targets while a wave run
 * is active, and turns on momentum when the player kills something. onPlayerHit rewrites the
 * incoming damage in a fixed order: arrow filtering, flat and percentage bonuses, crit, double
 * hit, and then on-hit effects reserved for direct sword or archer-arrow hits (combo, fire, bleed,
 * poison, deadly mark, artifact AoE, extra arrows, cleave). Two static structures are shared
 * across calls: a per-player re-entrance set that stops the AoE and cleave damage from re-running
 * the procs, and a per-player, per-target hit counter for deadly marks, which deaths prune and
 * resetDeadlyMarks or clearAll wipe. Bonus and bounce arrows are spawned as crit arrows owned by
 * the player, so when they land they come back through the crit-arrow branch of onPlayerHit.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.BleedManager;
import com.example.roguelite.combat.ComboTracker;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.wave.WaveManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Procs : events de combat.
 * - Crit (chance + dégâts bonus + soin crit)
 * - Double frappe
 * - Feu / Saignement au contact et crit
 * - Poison
 * - Multi-flèche
 * - Combo
 * - Momentum
 * - Mark of Death
 * - Rebond flèche, Cleave
 * - Pénétration armure
 * - Artifacts (Instinct chasseur, Instinct tempête, Oeil tempête, Chaine infernale)
 * - Elite slayer, Low HP damage
 * - Bleed stacks
 */
public class RunCombatProcEvents {

    /** Guard against re-entrant hits triggered from within the handler (AoE / cleave damage). */
    private static final Set<UUID> PROCESSING = new HashSet<>();

    /** Per-player, per-mob deadly mark hit counter. */
    private static final Map<UUID, Map<UUID, Integer>> DEADLY_MARK_HITS = new HashMap<>();

    /** Reset the 3-hit deadly mark counter for a player. */
    public static void resetDeadlyMarks(UUID playerUuid) {
        // Dropping the whole inner map forgets every target count for this player, so the next
        // direct hit on any mob starts again at 1.
        DEADLY_MARK_HITS.remove(playerUuid);
    }

    /** Clear all deadly mark and re-entrance state. */
    public static void clearAll() {
        // Wipes the counters of every player and the re-entrance guard together.
        DEADLY_MARK_HITS.clear();
        PROCESSING.clear();
    }

    // ==================== HIT (player → mob) ====================

    @SubscribeEvent
    public void onPlayerHit(LivingIncomingDamageEvent event) {
        // For arrows, getEntity is the shooter and not the projectile, so player-fired arrows pass
        // this check.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getEntity() instanceof LivingEntity target)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        // Player-vs-player damage is excluded, so no proc ever changes damage dealt to another
        // player.
        if (target instanceof ServerPlayer) return;

        // Guard against nested hits caused by the damage dealt below
        if (!PROCESSING.add(player.getUUID())) return;
        try {

        WaveManager manager = WaveManager.get(level);
        // Outside an active run the damage is left unchanged.
        if (!manager.isActive()) return;

        RunPlayerStats stats = RunPlayerStatsManager.get(player);

        // ================================================
        // 0A: Filter damage sources — only sword or all arrows (classe Archer)
        // ================================================
        boolean isSwordHit = event.getSource().getDirectEntity() == player
                && player.getMainHandItem().is(ModItems.RUN_SWORD.get());
        boolean isArrowHit = event.getSource().getDirectEntity() instanceof AbstractArrow
                && RunClassManager.isArcher(player);
        // Hits that are neither, such as unarmed melee or a non-archer's arrow, still go through
        // the bonus, crit and double-hit stages below and only stop before the on-hit effects.
        boolean isDirectHit = isSwordHit || isArrowHit;

        if (isArrowHit) {
            AbstractArrow arrow = (AbstractArrow) event.getSource().getDirectEntity();
            // A non-crit arrow leaves here with 15% of its damage and skips every bonus and proc;
            // 10 becomes 1.5.
            if (!arrow.isCritArrow()) {
                // Non-crit arrow: only 15% of the damage
                event.setAmount(event.getAmount() * 0.15f);
                return;
            }
            // Crit arrow: apply damage bonuses
            event.setAmount(event.getAmount() + (float) stats.getBonusAttackDamage());
            // The charged-shot percent scales the amount after the flat bonus: 6 base plus 2 bonus
            // is 8, and 25% adds 2 for 10.
            if (stats.getChargedShotBonus() > 0.0) {
                float chargedBonus = (float) (event.getAmount() * stats.getChargedShotBonus() / 100.0);
                event.setAmount(event.getAmount() + chargedBonus);
            }
        }

        // 0B: damage_low_hp — bonus damage when player HP < 50%
        if (stats.getDamageLowHpBonus() > 0.0) {
            // The check is strictly below half, so 10 of 20 HP gets no bonus while 9.9 does.
            if (player.getHealth() < player.getMaxHealth() * 0.5f) {
                event.setAmount(event.getAmount() + (float) stats.getDamageLowHpBonus());
            }
        }

        // 0B2: rage_growth — % bonus damage per hp lost
        if (stats.getRageGrowthPercent() > 0.0) {
            float missingHp = player.getMaxHealth() - player.getHealth();
            // The multiplier grows linearly with missing HP: 5% per HP with 8 HP missing gives
            // ×1.4.
            event.setAmount((float) (event.getAmount() * (1.0 + stats.getRageGrowthPercent() * missingHp / 100.0)));
        }

        // 0C: armor_pen — % ignore de l'armure ennemie
        // Simuler en ajoutant des dégâts supplémentaires
        if (stats.getArmorPenPercent() > 0.0 && target instanceof Mob mob) {
            if (mob.getAttribute(Attributes.ARMOR) != null) {
                double targetArmor = mob.getAttributeValue(Attributes.ARMOR);
                if (targetArmor > 0) {
                    // Each armor point adds a flat 0.04 × the pen fraction: 50% pen against 10
                    // armor adds 0.5 × 10 × 0.04 = 0.2 damage.
                    float armorPenBonus = (float) (stats.getArmorPenPercent() / 100.0 * targetArmor * 0.04);
                    event.setAmount(event.getAmount() + armorPenBonus);
                }
            }
        }

        // 0D: elite_damage — bonus vs mobs élites
        if (stats.getEliteDamageBonus() > 0.0 && target.getTags().contains(WaveMobFactory.ELITE_TAG)) {
            // Multiplies everything accumulated so far, so it stacks with the bonuses above.
            event.setAmount((float) (event.getAmount() * (1.0 + stats.getEliteDamageBonus() / 100.0)));
        }

        // 0E: ARTIFACT Instinct Chasseur — +15% DMG vs mobs < 25% HP
        if (ArtifactManager.hasArtifact(player, ArtifactType.INSTINCT_CHASSEUR)) {
            // The target's health is read before this hit lands, so the hit that first drops it
            // under 25% gets no bonus.
            if (target.getHealth() < target.getMaxHealth() * 0.25f) {
                event.setAmount(event.getAmount() * 1.15f);
            }
        }

        // 0F: ARTIFACT Instinct Tempête — +20% DMG vs mobs marqués Tempête
        if (target.getTags().contains("roguelite_tempete")) {
            // No artifact is checked here: any mob carrying the tag set in step 10B takes ×1.2
            // from every player's hits.
            event.setAmount(event.getAmount() * 1.2f);
        }

        // 0G: deadly mark bonus damage vs marked mobs
        if (stats.getDeadlyMarkBonus() > 0.0) {
            // The tag is put on the mob by step 9 and stays there, so any player with a deadly
            // mark bonus gets this multiplier against it.
            if (target.getTags().contains("roguelite_deadly_marked")) {
                event.setAmount((float) (event.getAmount() * (1.0 + stats.getDeadlyMarkBonus() / 100.0)));
            }
        }

        // ================================================
        // 1: Crit (chance, dégâts bonus, soin crit)
        // ================================================
        boolean crit = level.random.nextDouble() < stats.getCritChance() / 100.0;
        // The chance is a percent, so 100 or more always crits. The multiplier scales every bonus
        // added above.
        if (crit) {
            event.setAmount((float) (event.getAmount() * stats.getCritDamageMultiplier()));

            // A flat heal that does not depend on the damage dealt.
            if (stats.getCritHealAmount() > 0.0) {
                player.heal((float) stats.getCritHealAmount());
            }

            // 1A: crit_armor_pen — bonus de dégâts proportionnel à l'armure (4% par point)
            if (stats.hasCritArmorPen() && target instanceof Mob mob) {
                if (mob.getAttribute(Attributes.ARMOR) != null) {
                    double targetArmor = mob.getAttributeValue(Attributes.ARMOR);
                    if (targetArmor > 0) {
                        // Each armor point adds 4% of the crit amount: 10 armor multiplies it by
                        // 1.4.
                        float critArmorBonus = (float) (targetArmor * 0.04);
                        event.setAmount(event.getAmount() + event.getAmount() * critArmorBonus);
                    }
                }
            }

            // 1B: vampirisme crit — % des dégâts crit en PV
            if (stats.getVampCritPercent() > 0.0) {
                // Uses the amount after crit and armor bonus but before the double hit, so 20% of
                // 15 heals 3.
                float healAmount = (float) (stats.getVampCritPercent() / 100.0 * event.getAmount());
                player.heal(healAmount);
            }
        }

        // ================================================
        // 2: Double frappe (server-side via amplification dégâts)
        // ================================================
        if (stats.getDoubleHitChance() > 0.0) {
            // Doubling comes after the crit multiplier, so a crit that also double-hits deals both
            // factors.
            if (level.random.nextDouble() < stats.getDoubleHitChance() / 100.0) {
                event.setAmount(event.getAmount() * 2.0f);
            }
        }

        // Effects below apply to direct hits only
        if (!isDirectHit) return;

        // ================================================
        // 2B: first_hit_critical ESQUIVE — +200% dégâts premier coup
        // ================================================
        if (player.getTags().contains("roguelite_voile_first_hit")) {
            // The tag is consumed only by a direct hit; other hits returned above and leave it in
            // place.
            event.setAmount(event.getAmount() * 3.0f); // +200% = 3x
            player.removeTag("roguelite_voile_first_hit");
        }

        // ================================================
        // 3: Combo (capped at x3)
        // ================================================
        if (stats.getComboDamagePercent() > 0.0) {
            // Example: at 25% per hit, count 3 gives 1.5 and count 9 gives 2.0 plus 1.0 = 3.0, the
            // cap.
            int comboCount = ComboTracker.hit(player.getUUID(), target.getUUID());
            if (comboCount > 1) {
                double comboMultiplier = 1.0 + ((comboCount - 1) * stats.getComboDamagePercent() / 100.0);
                comboMultiplier = Math.min(comboMultiplier, 3.0);
                event.setAmount((float) (event.getAmount() * comboMultiplier));
            }
        }

        // ================================================
        // 4: Feu au contact (20% chance, determined by weapon type)
        // ================================================
        boolean hasFire = isSwordHit ? stats.hasFireSword() : stats.hasFireBow();
        // Sword hits read the fire-sword passive and arrow hits the fire-bow one. Fire is set to
        // 80 ticks, and Math.max keeps any longer burn already running.
        if (hasFire && level.random.nextFloat() < 0.2f) {
            target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), 80));
            FireSwordManager.markBurning(target.getUUID(), player.getUUID());
        }

        // ================================================
        // 5: Bleed stacks au contact (20% chance, determined by weapon type)
        // ================================================
        boolean hasBleed = isSwordHit ? stats.hasBleedSword() : stats.hasBleedBow();
        // Same weapon split as fire, with an independent 20% roll.
        if (hasBleed && level.random.nextFloat() < 0.2f) {
            BleedManager.addStack(target, player.getUUID());
        }

        // ================================================
        // 6: Crit + passif. feu crit (50%)
        // ================================================
        if (crit && stats.hasFireCrit()) {
            // The crit fire proc also needs the weapon's fire passive. Its 50% roll is separate
            // from the 20% contact roll, so both can land on one hit.
            if (hasFire) {
                if (level.random.nextFloat() < 0.5f) {
                    target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), 80));
                    FireSwordManager.markBurning(target.getUUID(), player.getUUID());
                }
            }
        }

        // 7: bleed crit (50%)
        if (crit && stats.hasBleedCrit()) {
            // Mirrors the fire crit: needs the weapon's bleed passive and rolls 50% apart from the
            // contact roll.
            if (hasBleed) {
                if (level.random.nextFloat() < 0.5f) {
                    BleedManager.addStack(target, player.getUUID());
                }
            }
        }

        // ================================================
        // 8: Poison (direct hits only)
        // ================================================
        if (stats.getPoisonDps() > 0.0) {
            // Poison at level 0 for 100 ticks is reapplied on every direct hit; poisonDps only
            // gates it and does not set its strength here.
            target.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0, false, true, true));
        }

        // ================================================
        // 9: Deadly mark — mark mob after 3 direct hits
        // ================================================
        if (stats.getDeadlyMarkBonus() > 0.0) {
            // Counts direct hits per player per target. It is reset to 0 when a mark is applied
            // and dropped when the target dies.
            Map<UUID, Integer> playerHits = DEADLY_MARK_HITS.computeIfAbsent(
                    player.getUUID(), k -> new HashMap<>());
            int hits = playerHits.merge(target.getUUID(), 1, Integer::sum);
            // While the mob stays tagged the counter keeps rising with no further effect.
            if (hits >= 3 && !target.getTags().contains("roguelite_deadly_marked")) {
                target.addTag("roguelite_deadly_marked");
                // Glowing lasts 100 ticks, but the tag itself has no expiry in this code.
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, false));
                playerHits.put(target.getUUID(), 0);
            }
        }

        // ================================================
        // 10A: ARTIFACT Chaine infernale — AoE au contact avec flammes
        // ================================================
        if (ArtifactManager.isChaineInfernaleReady(player.getUUID())) {
            // Consumed before the damage is dealt, so one hit fires the chain once.
            ArtifactManager.consumeChaineInfernale(player.getUUID());
            AABB chaineBox = target.getBoundingBox().inflate(5.0);
            // Unlike bounce and cleave, this filter does not exclude the hit target, which also
            // takes the 4 damage if it is a wave mob.
            List<Mob> nearbyMobs = level.getEntitiesOfClass(Mob.class, chaineBox,
                    mob -> mob.isAlive() && manager.isWaveMob(mob));
            for (Mob mob : nearbyMobs) {
                mob.setRemainingFireTicks(Math.max(mob.getRemainingFireTicks(), 160));
                // The player is the causing entity, so this hurt() re-enters onPlayerHit and is
                // stopped by the PROCESSING guard, leaving a plain 4 damage.
                mob.hurt(level.damageSources().indirectMagic(null, player), 4.0f);
                FireSwordManager.markBurning(mob.getUUID(), player.getUUID());
            }
            // 10B: ARTIFACT Oeil tempête — mobs marqués Tempête (application retardée après la boucle)
            if (ArtifactManager.hasArtifact(player, ArtifactType.OEIL_TEMPETE)) {
                // Tags stay on the mobs, so every later player hit on them gets the ×1.2 from step
                // 0F.
                for (Mob mob : nearbyMobs) {
                    mob.addTag("roguelite_tempete");
                    mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, false));
                }
            }
        }

        // ================================================
        // 11: Bonus arrows (multi-shot) — Archer class only
        // ================================================
        if (isArrowHit && stats.getMultishotChance() > 0.0) {
            // The chance is a percent; a landed extra arrow makes a new hit of its own and is not
            // part of this event.
            if (level.random.nextDouble() < stats.getMultishotChance() / 100.0) {
                spawnBonusArrow(player, target, level);
            }
        }

        // ================================================
        // 12: Multi arrow bounce / ricochet — Archer class only
        // ================================================
        if (isArrowHit && stats.getArrowBouncePercent() > 0.0) {
            if (level.random.nextDouble() < stats.getArrowBouncePercent() / 100.0) {
                // Looks 8 blocks around the target, excluding the target itself, and picks the
                // candidate closest to it by squared distance.
                AABB bounceBox = target.getBoundingBox().inflate(8.0);
                List<Mob> bounceCandidates = level.getEntitiesOfClass(Mob.class, bounceBox,
                        mob -> mob.isAlive() && manager.isWaveMob(mob) && mob != target);
                if (!bounceCandidates.isEmpty()) {
                    Mob nearest = bounceCandidates.stream()
                            .min((a, b) -> Double.compare(a.distanceToSqr(target), b.distanceToSqr(target)))
                            .orElse(null);
                    if (nearest != null) {
                        // The bounce carries 60% of the final amount after every multiplier; 20
                        // becomes 12.
                        spawnBounceArrow(player, nearest, level, event.getAmount() * 0.6f);
                    }
                }
            }
        }

        // ================================================
        // 13: Cleave (deal % dmg to mobs within 2 blocks of hit target) — sword only
        // ================================================
        if (isSwordHit && stats.getCleavePercent() > 0.0) {
            // Uses the final amount, so 30% of 20 deals 6 to each other wave mob within 2 blocks.
            // Because of the guard that damage gets no procs.
            float cleaveDamage = (float) (stats.getCleavePercent() / 100.0 * event.getAmount());
            if (cleaveDamage > 0.0f) {
                AABB cleaveBox = target.getBoundingBox().inflate(2.0);
                List<Mob> cleaveMobs = level.getEntitiesOfClass(Mob.class, cleaveBox,
                        mob -> mob.isAlive() && manager.isWaveMob(mob) && mob != target);
                for (Mob mob : cleaveMobs) {
                    mob.hurt(level.damageSources().indirectMagic(null, player), cleaveDamage);
                }
            }
        }

        } finally {
            // Clears the guard on every exit, including the early returns.
            PROCESSING.remove(player.getUUID());
        }
    }

    // ================================================
    // On kill → Momentum activation
    // ================================================

    @SubscribeEvent
    public void onMobKill(LivingDeathEvent event) {
        // Runs for every death, before the filters, so counters for a dead mob are dropped even
        // when no player killed it or no run is active.
        DEADLY_MARK_HITS.values().forEach(hits -> hits.remove(event.getEntity().getUUID()));
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getEntity() instanceof LivingEntity)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive()) return;

        RunPlayerStats stats = RunPlayerStatsManager.get(player);

        // Momentum on kill
        if (stats.getMomentumBonus() > 0.0) {
            // The killed entity's type is not checked, so any kill credited to the player during a
            // run counts.
            stats.activateMomentum();
        }
    }

    // ==================== Helpers ====================

    private void spawnBonusArrow(ServerPlayer player, LivingEntity target, ServerLevel level) {
        // The player is the owner, so the arrow's hit is credited to the player and comes back
        // through onPlayerHit as an archer arrow hit.
        Arrow bonusArrow = new Arrow(level, player, new ItemStack(Items.ARROW), null);
        double dx = target.getX() - player.getX();
        double dy = target.getEyeY() - player.getEyeY();
        double dz = target.getZ() - player.getZ();
        // Speed 2.5 with inaccuracy 3.0 gives a wide spread, so the arrow may miss.
        bonusArrow.shoot(dx, dy, dz, 2.5f, 3.0f);
        // Marked crit so its hit is not cut to 15% and goes through the bonus branch.
        bonusArrow.setCritArrow(true);
        // Cannot be picked up, so procs never hand out arrows.
        bonusArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
        level.addFreshEntity(bonusArrow);
    }

    private void spawnBounceArrow(ServerPlayer player, LivingEntity target, ServerLevel level,
                                  float damage) {
        Arrow bonusArrow = new Arrow(level, player, new ItemStack(Items.ARROW), null);
        // Aimed from the player toward the bounce target, not from the first target.
        double dx = target.getX() - player.getX();
        double dy = target.getEyeY() - player.getEyeY();
        double dz = target.getZ() - player.getZ();
        // Lower inaccuracy 1.0 than the multi-shot arrow, so it spreads less.
        bonusArrow.shoot(dx, dy, dz, 2.5f, 1.0f);
        bonusArrow.setCritArrow(true);
        // For example, 12 damage gives a base of 4.8.
        bonusArrow.setBaseDamage(damage / 2.5f); // arrow damage = base damage x speed
        bonusArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
        level.addFreshEntity(bonusArrow);
    }

}
