/*
 * Cancels damage to a server-side player when it comes from a teammate, either directly or through
 * a projectile that teammate owns; the teammate check is left to CoopManager.
 */
package com.example.roguelite.event;

import com.example.roguelite.coop.CoopManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Événements coop : friendly fire entre coéquipiers.
 */
public class CoopEvents {

    // ── Friendly Fire ──────────────────────────────────────────────────────

    @SubscribeEvent
    public void onFriendlyFire(LivingIncomingDamageEvent event) {
        // Only server-side player victims are handled; any other living entity takes damage
        // normally.
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;

        Entity src = event.getSource().getEntity();
        ServerPlayer attacker = null;

        if (src instanceof ServerPlayer p) {
            attacker = p;
        } else if (src instanceof Projectile proj && proj.getOwner() instanceof ServerPlayer p) {
            attacker = p;
        }

        // Mob, environmental or ownerless damage leaves the event untouched.
        if (attacker == null) return;
        // Annuler les dégâts si les 2 joueurs sont dans la même team coop
        if (CoopManager.areTeammates(attacker, victim)) {
            // Cancelling drops the whole hit rather than reducing it.
            event.setCanceled(true);
        }
    }
}
