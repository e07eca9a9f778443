package com.example.roguelite.event;

import com.example.roguelite.combat.BleedManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;

import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Toutes les secondes (20 ticks), applique les dégâts de saignement à chaque entité marquée.
 * Dégâts : (1 + bonus de saignement de l'auteur) par stack, ignorent l'armure (indirectMagic).
 * Mise à jour du nombre de stacks affiché.
 */
public class RunBleedTickEvents {

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        // This runs once for each server level every tick.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        for (Map.Entry<UUID, BleedManager.BleedState> entry : BleedManager.entries()) {
            Entity entity = level.getEntity(entry.getKey());
            // The countdown only advances in the level that holds the entity. Dead or absent
            // entities are skipped and their state is kept.
            if (!(entity instanceof LivingEntity living) || !living.isAlive()) continue;

            BleedManager.BleedState state = entry.getValue();
            state.ticksUntilNextProc--;

            if (state.ticksUntilNextProc <= 0) {
                // Resetting to 20 gives exactly one proc per second after the first.
                state.ticksUntilNextProc = 20;

                // Récupérer les dégâts bonus de saignement de l'auteur
                ServerPlayer owner = level.getServer().getPlayerList().getPlayer(state.ownerUuid);
                double bonusBleedDmg = 0;
                // An offline owner adds no bonus, and the damage source then has no attacker.
                if (owner != null) {
                    RunPlayerStats stats = RunPlayerStatsManager.get(owner);
                    bonusBleedDmg = stats.getBonusBleedDamage();
                }

                // With a 0.5 bonus and 3 stacks, each proc deals 1.5 x 3 = 4.5.
                float baseDamagePerStack = (float)(1 + bonusBleedDmg);
                // Dégâts multipliés par le nombre de stacks
                float dmg = baseDamagePerStack * state.stacks;
                // indirectMagic ignore l'armure
                living.hurt(level.damageSources().indirectMagic(null, owner), dmg);

                // Mettre à jour le display du nombre de stacks
                BleedManager.updateDisplay(living, state.stacks);
            }
        }
    }
}
