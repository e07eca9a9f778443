/*
 * Adds two defensive hooks that act only on run players during an active run. onDodge runs at
 * highest priority on incoming damage: an active mirror shield cancels the hit and reflects it to
 * a wave-mob attacker, an active last-stand cancels it, and otherwise a dodge roll may cancel it.
 * Because these are checked in order, the mirror wins over last-stand and both skip the dodge
 * roll. onThorns runs after damage is applied and uses the final amount for thorns and for the
 * absorption heal.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class RunDodgeThornsEvents {

    // ================================================
    // Dodge — applied at HIGHEST priority so the event is
    // cancelled before other handlers see it.
    // ================================================

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDodge(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive()) return;
        if (!manager.isRunPlayer(player)) return;

        // ARTIFACT Bouclier miroir — cancel the hit and reflect 100% of it
        if (ArtifactManager.isBouclierMiroirActive(player.getUUID())) {
            // Read at highest priority, before lower-priority handlers change the amount.
            float reflected = event.getAmount();
            event.setCanceled(true);
            // Reflect damage to the attacker if it is a wave mob
            if (event.getSource().getEntity() instanceof LivingEntity attacker) {
                // Only wave mobs take the reflection; hits from anything else are still fully
                // blocked.
                if (manager.isWaveMob(attacker)) {
                    // The player is the causing entity, so this damage passes through
                    // RunCombatProcEvents.onPlayerHit as an indirect hit and picks up its bonus,
                    // crit and double-hit stages.
                    attacker.hurt(level.damageSources().indirectMagic(null, player), reflected);
                    level.sendParticles(ParticleTypes.END_ROD,
                            attacker.getX(), attacker.getY() + attacker.getBbHeight() / 2, attacker.getZ(),
                            5, 0.2, 0.2, 0.2, 0.05);
                }
            }
            return;
        }

        // ARTIFACT Dernier rempart — cancel the hit
        if (ArtifactManager.isDernierRempartActive(player.getUUID())) {
            // Blocks the hit without reflecting anything.
            event.setCanceled(true);
            return;
        }

        RunPlayerStats stats = RunPlayerStatsManager.get(player);

        // 1: Dodge (chance to fully avoid) via event cancellation
        double dodge = stats.getDodgeChance();
        // The dodge chance is a percent, so 25 cancels about one hit in four.
        if (dodge > 0.0 && level.random.nextDouble() < dodge / 100.0) {
            event.setCanceled(true);
        }
    }

    // ================================================
    // Thorns, damage absorption — after damage has been applied
    // ================================================

    @SubscribeEvent
    public void onThorns(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive()) return;
        if (!manager.isRunPlayer(player)) return;

        RunPlayerStats stats = RunPlayerStatsManager.get(player);

        // 2: Thorns — % dégâts reçus aux attaquants
        double thorns = stats.getThornsPercent();
        // Only wave-mob attackers are hurt, and like the mirror reflection this damage goes
        // through onPlayerHit's bonus stages.
        if (thorns > 0.0 && event.getSource().getEntity() instanceof LivingEntity attacker) {
            if (manager.isWaveMob(attacker)) {
                float thornsDamage = (float) (event.getNewDamage() * thorns / 100.0);
                // Tiny amounts are skipped: 20% of 0.4 is 0.08 and deals nothing.
                if (thornsDamage > 0.1f) {
                    attacker.hurt(level.damageSources().indirectMagic(null, player), thornsDamage);
                }
            }
        }

        // 3: Damage absorption — heals a % of damage taken while the temporary shield is below max
        if (stats.getDamageAbsorptionPercent() > 0.0 && stats.getMaxTemporaryShield() > 0) {
            // Based on the damage after reductions; below 0.5 nothing heals.
            float absorbed = (float) (event.getNewDamage() * stats.getDamageAbsorptionPercent() / 100.0);
            if (absorbed >= 0.5f) {
                int currentShield = stats.getTemporaryShield();
                int maxShield = stats.getMaxTemporaryShield();
                // The full absorbed amount is healed while the shield is below its max, and the
                // shield value itself is not changed here.
                if (currentShield < maxShield) {
                    player.heal(absorbed);
                }
            }
        }
    }
}
