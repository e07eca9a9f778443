/*
 * Adds poison to a player who takes damage from a poison zombie while a wave run is active. The
 * handler runs after damage is applied, checks that the player is server-side, that the run is
 * active and that the attacker is a poison zombie, then applies a stronger poison for elite
 * attackers.
 */
package com.example.roguelite.event;

import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Handles poison effects for run poison zombies.
 */
public class RunPoisonZombieEvents {

    @SubscribeEvent
    public void onPlayerHitByPoisonZombie(LivingDamageEvent.Post event) {
        // Only server players are handled, so client-side copies and non-player victims are
        // ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        WaveManager wm = WaveManager.get(level);
        if (!wm.isActive()) return;

        var source = event.getSource();
        // The source's entity must be a Mob; damage with no attacking entity stops here.
        if (!(source.getEntity() instanceof Mob attacker)) return;
        if (!WaveMobFactory.isPoisonZombie(attacker)) return;

        boolean isElite = WaveMobFactory.isElite(attacker);

        // Duration 100 ticks is five seconds at twenty ticks per second; amplifier 1 gives Poison
        // II for elites, 0 gives Poison I.
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 100,
                isElite ? 1 : 0, false, true, true));
    }

}
