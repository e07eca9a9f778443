/*
 * Heals a run player for a percentage of the damage they deal to non-player targets, read after
 * other listeners at LOWEST priority. With the Aura Vampirique artifact in coop, each living ally
 * within 8 blocks gets half that amount. For example, 10 damage at 15% heals the attacker 1.5 and
 * each ally 0.75.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class RunLifestealEvents {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDamageDealt(LivingIncomingDamageEvent event) {
        // Cancelled hits deal no damage, so they also give no heal.
        if (event.isCanceled()) return;
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (event.getEntity() instanceof ServerPlayer) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager mgr = WaveManager.get(level);
        if (!mgr.isActive() || !mgr.isRunPlayer(player)) return;

        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        double lifestealPct  = stats.getLifestealPercent();
        if (lifestealPct <= 0) return;

        float heal = (float)(event.getAmount() * lifestealPct / 100.0);

        // Lifesteal direct on healing
        if (heal > 0.1f) player.heal(heal);

        // Aura Vampirique
        if (ArtifactManager.hasArtifact(player, ArtifactType.AURA_VAMPIRIQUE)
                && CoopManager.isInCoop(player)) {
            // The aura threshold is exactly half of the attacker's 0.1 threshold, so allies are
            // healed only when the attacker is. A heal of 0.12 gives allies 0.06, while a heal of
            // 0.1 gives no one anything.
            float auraHeal = heal * 0.5f;
            if (auraHeal > 0.05f) {
                for (ServerPlayer ally : CoopManager.getTeamPlayers(player)) {
                    // Compared by reference to skip the attacker, who was already healed above.
                    if (ally == player) continue;
                    if (!ally.isAlive() || ally.distanceTo(player) > 8.0) continue;
                    ally.heal(auraHeal);
                }
            }
        }
    }
}
