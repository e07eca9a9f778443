/*
 * Changes damage that players take while a wave is active. Before damage lands, the vital-link
 * artifact may shrink any non-magic hit. After damage lands, the thorns artifact strikes back at
 * the wave mob responsible. Both handlers check that the player's level has an active wave and
 * ignore everything else.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class ArtifactThornsEvents {

    /**
     * Lien Vital : réduction des dégâts reçus (hors magie).
     */
    @SubscribeEvent
    public void onPlayerDamagedPre(LivingDamageEvent.Pre event) {
        // Any server player hit counts here, whatever the source, as long as a wave is active.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        WaveManager waveManager = WaveManager.get(level);
        if (!waveManager.isActive()) return;

        // ── Lien Vital : réduction de dégâts hors magie ─────────────────
        if (ArtifactManager.hasArtifact(player, ArtifactType.LIEN_VITAL)
                && !event.getSource().is(DamageTypes.MAGIC)) {
            float reduced = ArtifactEffects.applyLienVital(player, event.getNewDamage(), level);
            event.setNewDamage(reduced);
        }
    }

    /**
     * Après que le joueur reçoit des dégâts → effets réactifs.
     */
    @SubscribeEvent
    public void onPlayerDamagedPost(LivingDamageEvent.Post event) {
        // This runs after the damage has been applied, so thorns triggers even on hits that the
        // vital link reduced.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        WaveManager waveManager = WaveManager.get(level);
        if (!waveManager.isActive()) return;

        // ── Armure d'Épines : riposte contre le mob de vague attaquant ───
        if (ArtifactManager.hasArtifact(player, ArtifactType.ARMURE_EPINES)) {
            DamageSource source = event.getSource();
            // getEntity is the causing entity, so a wave mob's projectile counts as that mob
            // attacking, while damage from non-wave mobs gets no riposte.
            if (source.getEntity() instanceof Mob attacker
                    && waveManager.isWaveMob(attacker)) {
                ArtifactEffects.applyThorns(player, level, attacker);
            }
        }
    }
}
