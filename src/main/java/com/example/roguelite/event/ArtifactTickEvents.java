/*
 * Drives artifact behaviour on each server level tick while a wave run is active, and does nothing
 * on client levels or outside a run. For each run player it first advances cooldowns, then fires
 * effects gated by cooldown. It then fires effects gated by game time, advances the per-player
 * active timers held by ArtifactManager, and every 10 ticks pushes owned artifacts and remaining
 * cooldowns to that player's client. After the player loop it counts down the level-wide totem,
 * clone, trap and regen-totem maps, dropping entries that reach zero. Once per second it clears
 * mark tags from mobs whose glow has ended.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.network.S2CSyncArtifactPayload;
import com.example.roguelite.wave.WaveManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Tick logique des artefacts :
 * - Tick des cooldowns
 * - Effets persistants actifs (Gelure, Aura de feu, bouclier magnétique, aura de givre…)
 * - Timers actifs spéciaux (lame spectrale, cri de guerre, etc.)
 */
public class ArtifactTickEvents {

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        WaveManager waveManager = WaveManager.get(level);
        // No timer or map entry is decremented here outside an active run, so all of them hold
        // their values until a run is active again.
        if (!waveManager.isActive()) return;

        // Game time is shared by every player, so the modulo checks below fire on the same tick
        // for all of them: with % 20 == 0, ticks 40, 60 and 80 fire and 41 to 59 do not.
        long gameTime = level.getGameTime();

        for (ServerPlayer player : waveManager.getRunPlayers(level)) {
            // --- Tick des cooldowns ---
            ArtifactManager.tickCooldowns(player);

            // The timed actives below are keyed by UUID, not by the player object.
            UUID id = player.getUUID();

            // --- Effets persistants du joueur courant ---
            // Gelure : appliquée dès que le cooldown est écoulé
            if (ArtifactManager.hasArtifact(player, ArtifactType.GELURE) && !ArtifactManager.isOnCooldown(player, ArtifactType.GELURE)) {
                // Cooldowns were ticked at the top of this iteration, so a cooldown that ends this
                // tick lets the effect fire on the same tick.
                ArtifactEffects.applyGelure(player, level);
                // Restarting the cooldown straight after applying keeps the effect from firing
                // every tick; it returns only once the cooldown set by ArtifactManager runs out
                // again.
                ArtifactManager.setCooldown(player, ArtifactType.GELURE);
            }

            // Aura de feu : appliquée dès que le cooldown est écoulé
            if (ArtifactManager.hasArtifact(player, ArtifactType.AURA_FEU) && !ArtifactManager.isOnCooldown(player, ArtifactType.AURA_FEU)) {
                ArtifactEffects.applyAuraFeu(player, level);
                ArtifactManager.setCooldown(player, ArtifactType.AURA_FEU);
            }

            // Bouclier magnétique : toutes les 20 ticks
            if (ArtifactManager.hasArtifact(player, ArtifactType.BOUCLIER_MAGNETIQUE) && gameTime % 20 == 0) {
                ArtifactEffects.tickBouclierMagnetique(player, level);
            }

            // Aura de givre : toutes les 20 ticks
            if (ArtifactManager.hasArtifact(player, ArtifactType.AURA_GIVRE) && gameTime % 20 == 0) {
                ArtifactEffects.tickAuraGivre(player, level);
            }

            // --- Timers actifs spéciaux ---

            // Lame Spectrale : dégâts sur un rayon de 3 blocs à chaque tick
            if (ArtifactManager.isLameSpectraleActive(id)) {
                // The manager's timer is advanced before the damage pulse, so damage lands on
                // every tick the timer reports active.
                ArtifactManager.tickLameSpectrale(id);
                tickLameSpectrale(player, level);
            }

            // Bouclier Miroir
            if (ArtifactManager.isBouclierMiroirActive(id)) {
                ArtifactManager.tickBouclierMiroir(id);
            }

            // Cri de guerre : juste tick le timer
            if (ArtifactManager.isCriGuerreActive(id)) {
                ArtifactManager.tickCriGuerre(id);
            }

            // Voile d'Ombre
            if (ArtifactManager.isVoileOmbreActive(id)) {
                ArtifactManager.tickVoileOmbre(id);
            }

            // --- Tick artefacts timer ---

            // Instinct de Chasseur : glowing les ennemis sous 25% PV dans 32 blocs, toutes les secondes
            if (ArtifactManager.hasArtifact(player, ArtifactType.INSTINCT_CHASSEUR) && gameTime % 20 == 0) {
                // Runs once per second, matching the glow refresh in tickInstinctChasseur.
                tickInstinctChasseur(player, level, waveManager);
            }

            // Aura Vampirique : particules visuelles toutes les 40 ticks (détail visuel uniquement)
            if (ArtifactManager.hasArtifact(player, ArtifactType.AURA_VAMPIRIQUE) && gameTime % 40 == 0) {
                // 40 ticks is every two seconds.
                tickAuraVampirique(player, level);
            }

            // Envoyer sync client-side toutes les 10 ticks (HUD cooldowns)
            if (gameTime % 10 == 0) {
                // Built from the owned list, so the cooldown map has one entry per owned artifact;
                // a player with two artifacts gets two entries.
                List<ArtifactType> owned = ArtifactManager.getOwned(player);
                Map<ArtifactType, Integer> cds = new HashMap<>();
                for (ArtifactType type : owned) {
                    cds.put(type, ArtifactManager.getCooldownRemaining(player, type));
                }
                // Each player receives only their own artifacts and cooldowns.
                PacketDistributor.sendToPlayer(player, new S2CSyncArtifactPayload(owned, cds));
            }
        }

        // Tick les totems actifs (peu importe le propriétaire)
        tickTotems(level);

        // Tick les clones actifs
        tickClones(level, waveManager);

        // Tick les pièges
        tickTraps(level, waveManager);

        // Tick les totems de régénération
        tickRegenTotems(level, waveManager);

        // Nettoie les tags de marquage quand plus actifs
        if (gameTime % 20 == 0) {
            // Runs once per second; glow durations of 30 ticks outlast this interval by at most
            // one pass.
            cleanupMarks(level, waveManager);
        }
    }

    private void tickLameSpectrale(ServerPlayer player, ServerLevel level) {
        WaveManager wm = WaveManager.get(level);
        double range = 3.0;
        // inflate grows the box by 3 blocks on every side, so the area is a cube and mobs near its
        // corners are also hit.
        AABB box = player.getBoundingBox().inflate(range);
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class, box, m -> m.isAlive() && wm.isWaveMob(m));
        for (Mob mob : mobs) {
            // Applied on every active tick, this is 1.5 magic damage per call, up to 30 per second
            // before the target's own damage handling.
            mob.hurt(level.damageSources().magic(), 1.5f);
        }
        // Particule sweep toutes les 5 ticks
        if (level.getGameTime() % 5 == 0) {
            // Only every fifth tick, so the sweep shows four times per second instead of twenty.
            level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                player.getX(), player.getY() + 1.0, player.getZ(), 3, range * 0.5, 0.3, range * 0.5, 0.02);
        }
    }

    private void tickInstinctChasseur(ServerPlayer player, ServerLevel level, WaveManager wm) {
        double range = 32.0;
        AABB box = player.getBoundingBox().inflate(range);
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class, box, m -> m.isAlive() && wm.isWaveMob(m));
        // Donner Glowing aux ennemis sous 25% HP (re-appliqué chaque seconde pour rester visible)
        for (Mob mob : mobs) {
            // Strict less-than: with 40 max health the threshold is 10, so a mob at 9.5 glows and
            // one at exactly 10 does not.
            if (mob.getHealth() < mob.getMaxHealth() * 0.25f) {
                // 30 ticks outlasts the 20-tick refresh, so a low-health mob keeps glowing without
                // gaps; the false flags give no ambient status, no particles and no icon.
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false, false));
            }
        }
    }

    private void tickAuraVampirique(ServerPlayer player, ServerLevel level) {
        // Particules visuelles uniquement en coop et avec du vol de vie
        if (!CoopManager.isInCoop(player)) return;
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        if (stats.getLifestealPercent() <= 0) return;
        level.sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + 2.0, player.getZ(),
            1, 0.3, 0.2, 0.3, 0.01);
    }

    private void tickTotems(ServerLevel level) {
        var totems = ArtifactManager.getActiveTotems();
        Iterator<Map.Entry<UUID, ArtifactManager.TotemData>> it = totems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ArtifactManager.TotemData> entry = it.next();
            ArtifactManager.TotemData td = entry.getValue();
            // Decrement before the test means an entry stored with N ticks runs its effect N-1
            // times; at ticksLeft 1 it reaches 0 and is removed without a final pulse.
            int left = td.ticksLeft() - 1;
            if (left <= 0) {
                // Removing through the iterator, not the map, keeps the ongoing iteration valid.
                it.remove();
            } else {
                // The record from withTicksLeft is written back into the entry; only the stored
                // entry carries the decremented count.
                entry.setValue(td.withTicksLeft(left));
                // Rayon de 6 blocs
                ArtifactEffects.tickTotem(level, td.pos(), 6.0);
            }
        }
    }

    private void tickClones(ServerLevel level, WaveManager wm) {
        var clones = ArtifactManager.getActiveClones();
        Iterator<Map.Entry<UUID, ArtifactManager.CloneData>> it = clones.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ArtifactManager.CloneData> entry = it.next();
            ArtifactManager.CloneData cd = entry.getValue();
            int left = cd.ticksLeft() - 1;
            if (left <= 0) {
                // Retirer le clone
                Entity clone = level.getEntity(cd.entityUuid());
                if (clone != null) clone.discard();
                it.remove();
            } else {
                entry.setValue(cd.withTicksLeft(left));
                // Les ennemis du run dans 10 blocs ciblent le clone
                Entity cloneEntity = level.getEntity(cd.entityUuid());
                if (cloneEntity != null) {
                    // Only wave mobs within 10 blocks of the clone's box are redirected; the
                    // lookup repeats every tick, so newly arriving mobs are also retargeted.
                    AABB box = cloneEntity.getBoundingBox().inflate(10.0);
                    List<Mob> enemies = level.getEntitiesOfClass(Mob.class, box, m -> m.isAlive() && wm.isWaveMob(m));
                    for (Mob enemy : enemies) {
                        // A clone entity that is not a LivingEntity is never set as a target.
                        if (cloneEntity instanceof LivingEntity ally) {
                            enemy.setTarget(ally);
                        }
                    }
                }
            }
        }
    }

    private void tickTraps(ServerLevel level, WaveManager wm) {
        var traps = ArtifactManager.getActiveTraps();
        Iterator<Map.Entry<UUID, ArtifactManager.TrapData>> it = traps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ArtifactManager.TrapData> entry = it.next();
            ArtifactManager.TrapData td = entry.getValue();
            int left = td.ticksLeft() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                entry.setValue(td.withTicksLeft(left));
                // Vérifier si un ennemi est proche (1.5 blocs)
                AABB trigger = new AABB(
                    td.pos().x - 1.5, td.pos().y - 0.5, td.pos().z - 1.5,
                    td.pos().x + 1.5, td.pos().y + 1.5, td.pos().z + 1.5);
                // The trigger box spans 3 blocks in x and z and 2 in y, from half a block below
                // the trap to 1.5 above; a trap at y 64 covers 63.5 to 65.5.
                List<Mob> nearby = level.getEntitiesOfClass(Mob.class, trigger,
                    m -> m.isAlive() && wm.isWaveMob(m));
                if (!nearby.isEmpty()) {
                    // Only the first mob the query returns is passed to the trap, even when
                    // several are inside.
                    ArtifactEffects.triggerTrap(level, nearby.get(0), td.pos());
                    // The trap is one-shot: it is removed as soon as it triggers, whatever ticks
                    // remain.
                    it.remove();
                } else {
                    // Particule ambiante toutes les 10 ticks
                    if (level.getGameTime() % 10 == 0) {
                        // Ambient particles show only while the trap is still armed.
                        level.sendParticles(ParticleTypes.CRIT, td.pos().x, td.pos().y + 0.1, td.pos().z,
                            2, 0.2, 0.05, 0.2, 0.01);
                    }
                }
            }
        }
    }

    private void tickRegenTotems(ServerLevel level, WaveManager wm) {
        var totems = ArtifactManager.getActiveRegenTotems();
        Iterator<Map.Entry<UUID, ArtifactManager.TotemData>> it = totems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ArtifactManager.TotemData> entry = it.next();
            ArtifactManager.TotemData td = entry.getValue();
            // Same countdown as tickTotems, on a separate map: an entry with N ticks heals on N-1
            // ticks.
            int left = td.ticksLeft() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                entry.setValue(td.withTicksLeft(left));
                // Soin de 0.1 PV par tick sur les joueurs du run dans le rayon
                double range = 6.0;
                Vec3 center = td.pos();
                for (ServerPlayer player : wm.getRunPlayers(level)) {
                    // Comparing squared distance with 36 gives a true sphere of radius 6, unlike
                    // the box checks elsewhere, and needs no square root.
                    if (player.distanceToSqr(center.x, center.y, center.z) <= range * range
                            && player.isAlive() && player.getHealth() < player.getMaxHealth()) {
                        // 0.1 health per tick is 2 health per second for a player staying in
                        // range; full-health players are skipped.
                        player.heal(0.1f);
                    }
                }
                // Particules
                if (level.getGameTime() % 10 == 0) {
                    // Both particle bursts run once every 10 ticks, twice per second.
                    level.sendParticles(ParticleTypes.HEART, center.x, center.y + 1.0, center.z,
                        2, 0.5, 0.5, 0.5, 0.01);
                    level.sendParticles(ParticleTypes.ENCHANT, center.x, center.y + 0.5, center.z,
                        3, 0.3, 0.3, 0.3, 0.05);
                }
            }
        }
    }

    private void cleanupMarks(ServerLevel level, WaveManager wm) {
        // Retirer les tags de marquage des mobs autour des joueurs : si pas de Glowing, supprimer le tag
        for (ServerPlayer player : wm.getRunPlayers(level)) {
            // Only mobs within a 64-block box of some run player are checked; a marked mob farther
            // from every player keeps its tag.
            AABB box = player.getBoundingBox().inflate(64.0);
            var marked = level.getEntitiesOfClass(Mob.class, box,
                m -> m.getTags().contains("roguelite_marked"));
            for (Mob mob : marked) {
                // The tag is kept while the mob still glows; it is removed once the glow has run
                // out.
                if (!mob.hasEffect(MobEffects.GLOWING)) {
                    mob.removeTag("roguelite_marked");
                }
            }
            var deadlyMarked = level.getEntitiesOfClass(Mob.class, box,
                m -> m.getTags().contains("roguelite_deadly_marked"));
            for (Mob mob : deadlyMarked) {
                if (!mob.hasEffect(MobEffects.GLOWING)) {
                    mob.removeTag("roguelite_deadly_marked");
                }
            }
            // The third tag follows the same rule as the two above.
            var tempeteMarked = level.getEntitiesOfClass(Mob.class, box,
                m -> m.getTags().contains("roguelite_tempete"));
            for (Mob mob : tempeteMarked) {
                if (!mob.hasEffect(MobEffects.GLOWING)) {
                    mob.removeTag("roguelite_tempete");
                }
            }
        }
    }
}
