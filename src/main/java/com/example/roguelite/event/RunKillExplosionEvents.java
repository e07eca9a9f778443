/*
 * When a living entity dies, finds the responsible player: the direct killer first, then the fire
 * sword owner of the victim, then the owner of its bleed. If that player's run stats grant
 * explode-on-kill, every wave mob around the victim takes 4 magic damage and explosion particles
 * are shown. Those hits can kill more mobs and re-enter this handler synchronously. The static
 * EXPLODING set stops that chain at one level per player.
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.BleedManager;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.wave.WaveManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class RunKillExplosionEvents {

    /**
     * Holds the UUIDs of players whose explosion loop is running; an entry is added just before
     * the loop and removed in finally, so an exception cannot leave it set.
     */
    private static final Set<UUID> EXPLODING = new HashSet<>();

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof LivingEntity victim)) return;
        if (!(victim.level() instanceof ServerLevel level)) return;

        ServerPlayer player = null;
        if (event.getSource().getEntity() instanceof ServerPlayer sp) {
            player = sp;
        } else {
            // Essayer via l'epee de feu
            UUID fsOwner = FireSwordManager.getOwner(victim.getUUID());
            if (fsOwner != null) player = level.getServer().getPlayerList().getPlayer(fsOwner);
        }

        // Si toujours null : essayer via le saignement
        if (player == null) {
            BleedManager.BleedState bs = BleedManager.get(victim);
            if (bs != null) player = level.getServer().getPlayerList().getPlayer(bs.ownerUuid);
        }

        if (player == null) return;

        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        if (!stats.hasExplodeOnKill()) return;

        // Protection récursion : si explosion en cours, ignorer
        if (!EXPLODING.add(player.getUUID())) return;
        try {
            // The base radius is 3 blocks, scaled by the AoE multiplier. A multiplier of 2
            // inflates the victim's box by 6, spawns max(1, 6/3) = 2 particles and spreads them
            // 1.8 horizontally.
            double radius = 3.0 * stats.getAoeMultiplier();
            WaveManager mgr = WaveManager.get(level);
            for (Mob entity : level.getEntitiesOfClass(Mob.class,
                    victim.getBoundingBox().inflate(radius))) {
                if (entity == victim) continue;
                if (!mgr.isWaveMob(entity)) continue;
                // The player is passed as the causing entity, so the kill is credited to them; a
                // death here resolves to the same player and is stopped by the guard.
                entity.hurt(level.damageSources().indirectMagic(null, player), 4f);
            }
            level.sendParticles(ParticleTypes.EXPLOSION,
                    victim.getX(), victim.getY() + 0.5, victim.getZ(),
                    Math.max(1, (int)(radius / 3)), radius * 0.3, 0.2, radius * 0.3, 0.0);
        } finally {
            EXPLODING.remove(player.getUUID());
        }
    }
}
