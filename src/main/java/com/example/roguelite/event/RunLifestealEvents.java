package com.example.roguelite.event;

import net.neoforged.bus.api.SubscribeEvent;

public class RunLifestealEvents {

    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.LOWEST)
    public void onDamageDealt(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getSource().getEntity() instanceof net.minecraft.server.level.ServerPlayer player)) return;
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer) return;
        if (!(player.level() instanceof net.minecraft.server.level.ServerLevel level)) return;

        com.example.roguelite.wave.WaveManager mgr =
                com.example.roguelite.wave.WaveManager.get(level);
        if (!mgr.isActive() || !mgr.isRunPlayer(player)) return;

        com.example.roguelite.combat.RunPlayerStats stats =
                com.example.roguelite.combat.RunPlayerStatsManager.get(player);
        double lifestealPct  = stats.getLifestealPercent();
        if (lifestealPct <= 0) return;

        float heal = (float)(event.getAmount() * lifestealPct / 100.0);

        // Lifesteal direct on healing
        if (heal > 0.1f) player.heal(heal);

        // Aura Vampirique
        if (com.example.roguelite.artifact.ArtifactManager
                .hasArtifact(player, com.example.roguelite.artifact.ArtifactType.AURA_VAMPIRIQUE)
                && com.example.roguelite.coop.CoopManager.isInCoop(player)) {
            float auraHeal = heal * 0.5f;
            if (auraHeal > 0.05f) {
                for (net.minecraft.server.level.ServerPlayer ally
                        : com.example.roguelite.coop.CoopManager.getTeamPlayers(player)) {
                    if (ally == player) continue;
                    if (!ally.isAlive() || ally.distanceTo(player) > 8.0) continue;
                    ally.heal(auraHeal);
                }
            }
        }
    }
}
