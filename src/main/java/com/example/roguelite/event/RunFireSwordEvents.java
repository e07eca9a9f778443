package com.example.roguelite.event;

import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunPlayerStatsManager;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Epee / arc de feu : les dégâts de brûlure d'un mob enflammé par un joueur
 * reçoivent le bonus de feu de ce joueur.
 */
public class RunFireSwordEvents {

    @SubscribeEvent
    public void onFireDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!(mob.level() instanceof ServerLevel level)) return;
        if (!event.getSource().is(DamageTypes.ON_FIRE)) return;

        UUID owner = FireSwordManager.getOwner(mob.getUUID());
        if (owner == null) return;

        ServerPlayer player = level.getServer().getPlayerList().getPlayer(owner);
        if (player == null) return;

        double bonus = RunPlayerStatsManager.get(player).getBonusFireDamage();
        event.setAmount((float) (event.getAmount() + bonus));
    }

    // Après tous les autres listeners de mort (RunKillExplosionEvents lit le propriétaire)
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDeath(LivingDeathEvent event) {
        FireSwordManager.clear(event.getEntity().getUUID());
    }
}
