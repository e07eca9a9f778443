package com.example.roguelite.event;

import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Applique les points d'armure du run pour réduire les dégâts entrants.
 *
 * Formule : réduction = 80% × (1 - e^(-armor / 360.67))
 *   armor = 4  → ~0.88%  de réduction
 *   armor = 20 → ~4.32%
 *   armor = 100 → ~19.37%
 *   plafond 80% de réduction effectif (atteint passivement vers l'infini)
 *
 * Priority LOW → exécuté après les handlers de priorité NORMAL pour que la réduction
 * soit appliquée sur le montant de dégâts déjà modifié.
 */
public class RunArmorEvents {

    private static final double MAX_REDUCTION  = 0.80;
    private static final double CURVE_DIVISOR  = 360.67;

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive() || !manager.isRunPlayer(player)) return;

        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        double armorPoints = stats.getBonusArmor();
        if (armorPoints <= 0.0) return;

        // Réduction non-linéaire avec plafond à MAX_REDUCTION
        double reduction = MAX_REDUCTION * (1.0 - Math.exp(-armorPoints / CURVE_DIVISOR));
        reduction = Math.min(reduction, MAX_REDUCTION);

        float newAmount = (float) (event.getAmount() * (1.0 - reduction));
        // Jamais à zéro : les dégâts sont au minimum 0.5
        event.setAmount(Math.max(0.5f, newAmount));
    }
}
