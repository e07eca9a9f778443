/*
 * Applies artifact effects when a server player damages or kills a mob that WaveManager counts as
 * part of an active wave. The Pre handler scales damage against marked mobs. The Post handler
 * places that mark and advances per-player counters that fire lightning, a nova, an execution
 * check or a team heal. The death handler feeds the kill counter for the soul siphon. Counter
 * state lives in ArtifactManager, so these handlers and the effects share it.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class ArtifactCombatEvents {

    /**
     * Avant les dégâts : bonus de dégâts sur les mobs de vague marqués.
     */
    @SubscribeEvent
    public void onPlayerAttack(LivingDamageEvent.Pre event) {
        // Damage from anything other than a server player is ignored, as is damage outside an
        // active wave or to non-wave mobs.
        if (!(event.getEntity() instanceof Mob target)) return;

        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        WaveManager waveManager = WaveManager.get(level);
        if (!waveManager.isActive()) return;
        if (!waveManager.isWaveMob(target)) return;

        // ── Marque du Chasseur : +25% dégâts sur mobs marqués ───────────
        if (ArtifactEffects.isMarked(target)) {
            // The variable holds the full new damage, not just the extra part, so an 8-damage hit
            // becomes 10.
            float bonus = event.getNewDamage() * 1.25f;
            event.setNewDamage(bonus);
        }
    }

    /**
     * Effets post-dégâts : Marque, Chaîne d'Éclairs, Résonance, Exécution, Lien Symbiotique.
     */
    @SubscribeEvent
    public void onPlayerAttackPost(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof Mob target)) return;

        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        WaveManager waveManager = WaveManager.get(level);
        if (!waveManager.isActive()) return;
        if (!waveManager.isWaveMob(target)) return;
        // A hit that killed the mob stops here, and its artifact credit comes only from onMobKill.
        if (!target.isAlive()) return;

        // ── Marque du Chasseur : appliquer la marque ─────────────────────
        if (ArtifactManager.hasArtifact(player, ArtifactType.MARQUE_CHASSEUR)) {
            // The mark is placed after damage, so the hit that first marks a mob gets no +25%;
            // only the player's later hits do.
            ArtifactEffects.applyMarque(level, target);
        }

        // ── Chaîne d'Éclairs : 30% chance de déclencher ──────────────────
        if (ArtifactManager.hasArtifact(player, ArtifactType.CHAINE_ECLAIRS)
                && ArtifactManager.isChainLightningReady(player)
                && level.random.nextFloat() < 0.30f) {
            ArtifactEffects.applyChaineLightning(player, level, target);
        }

        // ── Nova de Résonance : compteur de coups ─────────────────────────
        if (ArtifactManager.hasArtifact(player, ArtifactType.RESONANCE_ARCANE)) {
            ArtifactManager.addResonanceHit(player);
            // The fifth counted hit triggers the nova, and the counter is cleared before the nova
            // fires.
            if (ArtifactManager.getResonanceHits(player) >= 5) {
                ArtifactManager.resetResonanceHits(player);
                ArtifactEffects.applyResonanceNova(player, level);
            }
        }

        // ── Exécution : kill si sous seuil ────────────────────────────────
        if (ArtifactManager.hasArtifact(player, ArtifactType.EXECUTION)) {
            // The threshold comes from the player's run stats, and tryExecution decides whether
            // the target is low enough to kill.
            double threshold = RunPlayerStatsManager.get(player).getTotalExecuteThreshold();
            ArtifactEffects.tryExecution(level, target, threshold);
        }

        // ── Lien Symbiotique : incrémenter compteur de coups ──────────────
        if (ArtifactManager.hasArtifact(player, ArtifactType.LIEN_SYMBIOTIQUE)
                && CoopManager.isInCoop(player)) {
            // Symbiotic stacks are keyed by UUID, unlike the other counters, and they only grow
            // while the player is in coop.
            ArtifactManager.addSymbioticStack(player.getUUID());
            if (ArtifactManager.getSymbioticStacks(player.getUUID()) >= 10) {
                ArtifactManager.resetSymbioticStacks(player.getUUID());
                // Soin pour TOUS les joueurs coop
                for (ServerPlayer ally : CoopManager.getTeamPlayers(player)) {
                    if (ally.isAlive()) {
                        // The tenth stack heals each living teammate that CoopManager returns by 4
                        // health.
                        ally.heal(4f); // +2 cœurs
                        // Five heart particles appear 2 blocks above the ally, spread 0.3 on each
                        // axis, at speed 0.05.
                        level.sendParticles(ParticleTypes.HEART,
                                ally.getX(), ally.getY() + 2.0, ally.getZ(),
                                5, 0.3, 0.3, 0.3, 0.05);
                    }
                }
            }
        }
    }

    /**
     * À chaque kill → incrémenter compteur Siphon des Âmes.
     */
    @SubscribeEvent
    public void onMobKill(LivingDeathEvent event) {
        // The same filtering as the damage handlers applies, so only kills credited to a server
        // player count.
        if (!(event.getEntity() instanceof Mob target)) return;

        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        WaveManager waveManager = WaveManager.get(level);
        if (!waveManager.isActive()) return;
        if (!waveManager.isWaveMob(target)) return;

        // ── Siphon des Âmes : explosion tous les 10 kills ────────────────
        if (ArtifactManager.hasArtifact(player, ArtifactType.SIPHON_AMES)) {
            ArtifactManager.addSiphonStack(player);
            // Every tenth qualifying kill resets the stacks and triggers the explosion.
            if (ArtifactManager.getSiphonStacks(player) >= 10) {
                ArtifactManager.resetSiphonStacks(player);
                ArtifactEffects.applySiphonExplosion(player, level);
            }
        }
    }
}
