/*
 * Weakens incoming damage to a run player while a temporary shield charge is available. With the
 * Gardien Ancestral artifact, using up the shield also damages and knocks back nearby wave mobs
 * and plays a blast effect. With Oeil de la Tempete as well, the same mobs are tagged and made to
 * glow. Everything is gated on an active wave and the player being part of the run.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.wave.WaveManager;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class RunShieldEvents {

    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        WaveManager wm = WaveManager.get(level);
        if (!wm.isActive() || !wm.isRunPlayer(player)) return;

        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        // The reduction and blast happen only when a shield charge is used up by this hit, so a
        // 10-damage hit becomes 5.
        if (stats.consumeTemporaryShield()) {
            // Shield blocks 50% of the incoming hit
            event.setAmount(event.getAmount() * 0.5f);

            // Gardien Ancestral: explosion knockback when the shield is consumed
            if (ArtifactManager.hasArtifact(player, ArtifactType.GARDIEN_ANCESTRAL)) {
                double radius = 5.0;
                AABB area = player.getBoundingBox().inflate(radius);
                // Only living wave mobs within the box inflated five blocks on each axis are hit,
                // so other mobs are left alone.
                List<Mob> nearby = level.getEntitiesOfClass(Mob.class, area,
                        m -> m.isAlive() && wm.isWaveMob(m));
                for (Mob mob : nearby) {
                    // Damage is credited to the player as indirect magic with no direct entity.
                    mob.hurt(level.damageSources().indirectMagic(null, player), 6f);
                    // The push direction is horizontal away from the player with length 1.2, and
                    // it gets a fixed 0.4 upward lift.
                    Vec3 knockback = mob.position().subtract(player.position()).normalize().scale(1.2);
                    mob.push(knockback.x, 0.4, knockback.z);
                    // Marking the mob as hurt makes the server send its new velocity to clients so
                    // the push is visible.
                    mob.hurtMarked = true;
                }
                // Visual blast
                level.sendParticles(ParticleTypes.EXPLOSION,
                        player.getX(), player.getY() + 0.5, player.getZ(),
                        8, radius * 0.3, 0.3, radius * 0.3, 0.01);
                level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                        player.getX(), player.getY() + 0.5, player.getZ(),
                        10, radius * 0.5, 0.3, radius * 0.5, 0.02);
                level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                        SoundSource.PLAYERS, 0.8f, 1.5f);

                // Oeil de la Tempete: tag and highlight enemies hit
                if (ArtifactManager.hasArtifact(player, ArtifactType.OEIL_TEMPETE)) {
                    // The list gathered before the blast is reused, so the same mobs get the tag
                    // and a five-second glow with no particles or icon.
                    for (Mob mob : nearby) {
                        mob.addTag("roguelite_tempete");
                        mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, false));
                    }
                }
            }
        }
    }
}
