package com.example.roguelite.artifact;

import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.revive.ReviveManager;
import com.example.roguelite.wave.WaveManager;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Implementation of all artifact power effects.
 * Powers are triggered by listeners or via manual activation methods.
 * All AoE effects respect the RunPlayerStats AoE multiplier and only affect wave mobs.
 */
public final class ArtifactEffects {

    /**
     * Static helpers only; no instances.
     */
    private ArtifactEffects() {}

    // ========== AoE RADIUS HELPER ==========

    private static double getAoeRadius(ServerPlayer player, double baseRadius) {
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        // Example: a base of 5 with a multiplier of 1.2 gives 6 blocks.
        return baseRadius * stats.getAoeMultiplier();
    }

    // ========== UTILITY: get wave mobs in radius ==========

    private static List<Mob> getWaveMobsInRadius(ServerPlayer player, ServerLevel level, double radius) {
        WaveManager wm = WaveManager.get(level);
        // The player's bounding box is inflated, so reach is measured from the box edges. The area
        // is a box, not a sphere, and its corners reach past the radius.
        AABB area = player.getBoundingBox().inflate(radius);
        return level.getEntitiesOfClass(Mob.class, area,
                mob -> mob.isAlive() && wm.isWaveMob(mob));
    }

    private static List<Mob> getWaveMobsInRadius(Vec3 center, ServerLevel level, double radius) {
        WaveManager wm = WaveManager.get(level);
        // A cube centred on the point. Its corners lie about 1.7 times the radius away.
        AABB area = new AABB(center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius);
        return level.getEntitiesOfClass(Mob.class, area,
                mob -> mob.isAlive() && wm.isWaveMob(mob));
    }

    // ========== ACTIVE POWERS ==========

    /**
     * Gelure: Slow 3 sec on mobs in 5-block radius + Snowflakes.
     */
    public static void applyGelure(ServerPlayer player, ServerLevel level) {
        double radius = getAoeRadius(player, 5.0);
        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);

        for (Mob mob : mobs) {
            // Amplifier 9 is Slowness X, which all but stops the mob.
            mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 9, false, true, true)); // 3s = 60 ticks
            level.sendParticles(ParticleTypes.SNOWFLAKE,
                    mob.getX(), mob.getY() + mob.getBbHeight() / 2, mob.getZ(),
                    10, 0.3, 0.3, 0.3, 0.01);
        }

        level.sendParticles(ParticleTypes.SNOWFLAKE,
                player.getX(), player.getY() + 0.5, player.getZ(),
                30, radius, 1.0, radius, 0.01);
        level.playSound(null, player.blockPosition(),
                SoundEvents.POWDER_SNOW_STEP, SoundSource.PLAYERS, 1.5f, 0.5f);
    }

    /**
     * Tir de Glacon (A): 4 damage + slow 2 sec in 6-block radius.
     */
    public static void applyTirGlacon(ServerPlayer player, ServerLevel level) {
        double radius = getAoeRadius(player, 6.0);
        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);

        for (Mob mob : mobs) {
            mob.hurt(level.damageSources().freeze(), 4.0f);
            mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 9, false, true, true)); // 2s
            level.sendParticles(ParticleTypes.SNOWFLAKE,
                    mob.getX(), mob.getY() + mob.getBbHeight() / 2, mob.getZ(),
                    8, 0.2, 0.2, 0.2, 0.05);
        }

        level.sendParticles(ParticleTypes.SNOWFLAKE,
                player.getX(), player.getY() + 1.0, player.getZ(),
                50, radius, 1.5, radius, 0.02);
        level.playSound(null, player.blockPosition(),
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.5f, 1.5f);

        player.sendSystemMessage(
                Component.literal("Tir de Glacon active !")
                        .withStyle(ChatFormatting.AQUA)
        );
    }

    /**
     * Ztristana: Jump + slow falling for 10 seconds.
     */
    public static void applyZtristana(ServerPlayer player, ServerLevel level) {
        player.push(0, 2.0, 0);
        // Flags the new velocity to be sent to the client. Without it the push is not seen by the
        // player.
        player.hurtMarked = true;

        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0, false, true, true)); // 10s
        // Clearing the fall distance keeps fall damage built up before the jump from applying on
        // landing.
        player.fallDistance = 0.0F;

        level.sendParticles(ParticleTypes.CLOUD,
                player.getX(), player.getY(), player.getZ(),
                20, 0.5, 0.2, 0.5, 0.1);
        level.playSound(null, player.blockPosition(),
                SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 1.5f, 1.2f);

        player.sendSystemMessage(
                Component.literal("Ztristana active !")
                        .withStyle(ChatFormatting.GREEN)
        );
    }

    /**
     * Epines: Reflect 15% of bonus armor as damage when hit.
     */
    public static void applyThorns(ServerPlayer player, ServerLevel level, Mob attacker) {
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        double armor = stats.getBonusArmor();
        if (armor <= 0) return;

        float thornsDamage = (float) (armor * 0.15);
        // Below 0.5 damage nothing happens, so bonus armor under about 3.34 reflects nothing.
        // Example: 10 bonus armor reflects 1.5 damage.
        if (thornsDamage < 0.5f) return;

        // thorns(player) credits the player as the damage source.
        attacker.hurt(level.damageSources().thorns(player), thornsDamage);
        level.sendParticles(ParticleTypes.CRIT,
                attacker.getX(), attacker.getY() + attacker.getBbHeight() / 2, attacker.getZ(),
                5, 0.2, 0.2, 0.2, 0.1);
    }

    /**
     * Trousse de Secours (A): Heal 4 hearts (8 HP) to the player and coop allies.
     * Uses healingEfficiency stacks: +2 HP per 10 healingEfficiency.
     * Won't heal downed players.
     */
    public static void applyTrousseSecours(ServerPlayer player, ServerLevel level) {
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        // Base 8 HP (4 hearts) + 2 per 10 healingEfficiency
        double healingEff = stats.getHealingEfficiency();
        // Only full tens of healingEfficiency count. Example: 25 gives floor(2.5) = 2, so 8 + 4 =
        // 12 HP, shown as 6 hearts. The amount is always even, so the hearts in the message are
        // exact.
        float healAmount = 8.0f + (float)(Math.floor(healingEff / 10.0) * 2.0);

        // Heal the player
        player.heal(healAmount);

        // Heal all other run players in coop (skip downed players)
        List<ServerPlayer> team = CoopManager.isInCoop(player)
                ? CoopManager.getTeamPlayers(player) : List.of(player);

        for (ServerPlayer ally : team) {
            // The caster was healed above, so skipping it here prevents a double heal. Outside
            // coop the team is just the caster, and this loop does nothing.
            if (ally == player || !ally.isAlive() || ReviveManager.isDowned(ally)) continue;
            ally.heal(healAmount);
            ally.sendSystemMessage(
                    Component.literal("Soigne par " + player.getName().getString() + " !")
                            .withStyle(ChatFormatting.GREEN)
            );
            level.sendParticles(ParticleTypes.HEART,
                    ally.getX(), ally.getY() + ally.getBbHeight(), ally.getZ(),
                    8, 0.3, 0.3, 0.3, 0.05);
        }

        level.sendParticles(ParticleTypes.HEART,
                player.getX(), player.getY() + player.getBbHeight(), player.getZ(),
                12, 0.5, 0.5, 0.5, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.5f);

        player.sendSystemMessage(
                Component.literal("Trousse de Secours : +" + (int)(healAmount / 2.0f) + " coeurs !")
                        .withStyle(ChatFormatting.GREEN)
        );
    }

    /**
     * Aura de Feu (S): Burn 2 sec + 2 damage on mobs in 3-block radius.
     * Uses fireDamage stacks for bonus damage.
     */
    public static void applyAuraFeu(ServerPlayer player, ServerLevel level) {
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        double radius = getAoeRadius(player, 3.0);
        // Example: 4 fire stacks give 2 + 2 = 4 damage.
        float damage = 2.0f + (float)(stats.getBonusFireDamage() * 0.5); // +0.5 dmg per fire stack

        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);
        for (Mob mob : mobs) {
            mob.hurt(level.damageSources().onFire(), damage);
            // This sets the fire time rather than adding to it, so a mob already burning longer is
            // cut to 40 ticks.
            mob.setRemainingFireTicks(40); // 2 sec burn
            level.sendParticles(ParticleTypes.FLAME,
                    mob.getX(), mob.getY() + mob.getBbHeight() / 2, mob.getZ(),
                    3, 0.2, 0.2, 0.2, 0.02);
        }

        level.sendParticles(ParticleTypes.FLAME,
                player.getX(), player.getY() + 0.5, player.getZ(),
                8, radius * 0.5, 0.3, radius * 0.5, 0.01);
    }

    /**
     * Totem de Warding (A): Places a totem at player's position for 8 sec.
     * The totem repels nearby wave mobs.
     */
    public static void applyTotemWarding(ServerPlayer player, ServerLevel level) {
        Vec3 pos = player.position();
        // The totem sits at the player's feet at cast time. Durations are in ticks, 20 per second.
        ArtifactManager.placeTotem(player.getUUID(), pos, 160); // 8 sec = 160 ticks

        level.sendParticles(ParticleTypes.ENCHANT,
                pos.x, pos.y + 1.0, pos.z,
                30, 0.5, 1.0, 0.5, 0.1);
        level.playSound(null, player.blockPosition(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.5f, 1.0f);

        player.sendSystemMessage(
                Component.literal("Totem de Warding pose !")
                        .withStyle(ChatFormatting.GOLD)
        );
    }

    /** Tick the Totem of Warding: repel nearby wave mobs. */
    public static void tickTotem(ServerLevel level, Vec3 pos, double repelRadius) {
        List<Mob> mobs = getWaveMobsInRadius(pos, level, repelRadius);

        for (Mob mob : mobs) {
            // Push mobs away from totem
            Vec3 diff = mob.position().subtract(pos).normalize().scale(0.4);
            mob.push(diff.x, 0.1, diff.z);
            mob.hurtMarked = true;
        }

        // Visual effect
        level.sendParticles(ParticleTypes.ENCHANT,
                pos.x, pos.y + 0.5, pos.z,
                3, 0.3, 0.5, 0.3, 0.05);
    }

    /**
     * Clone d'Ombre (S): Spawns a decoy (named armor stand) at player's position for 5 sec.
     */
    public static void applyCloneOmbre(ServerPlayer player, ServerLevel level) {
        Vec3 pos = player.position();

        // Spawn an armor stand as decoy
        ArmorStand clone = new ArmorStand(level, pos.x, pos.y, pos.z);
        clone.setInvisible(false);
        clone.setCustomName(Component.literal("Ombre de " + player.getName().getString()));
        clone.setCustomNameVisible(true);
        clone.addTag(ArtifactManager.CLONE_TAG);

        // The decoy can be damaged
        clone.setInvulnerable(false);

        // The clone is registered only if it really entered the world, so the manager never tracks
        // an entity that is not there. The particles and message play either way.
        if (level.addFreshEntity(clone)) {
            ArtifactManager.placeClone(player.getUUID(), clone.getUUID(), pos, 100); // 5 sec = 100 ticks
        }

        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                pos.x, pos.y + 1.0, pos.z,
                20, 0.5, 0.5, 0.5, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 0.5f);

        player.sendSystemMessage(
                Component.literal("Clone d'Ombre invoque !")
                        .withStyle(ChatFormatting.DARK_PURPLE)
        );
    }

    /**
     * Chaine Eclair (S passive proc): 3 damage chained to up to 3 mobs within 5 blocks.
     */
    public static void applyChaineLightning(ServerPlayer player, ServerLevel level, Mob target) {
        double radius = getAoeRadius(player, 5.0);
        float damage = 3.0f;

        WaveManager wm = WaveManager.get(level);
        // The search is centred on the target's box, but its radius scales with the caster's AoE
        // multiplier.
        AABB area = target.getBoundingBox().inflate(radius);
        List<Mob> nearby = level.getEntitiesOfClass(Mob.class, area,
                mob -> mob.isAlive() && wm.isWaveMob(mob) && mob != target);

        // Sort by distance to target
        nearby.sort(Comparator.comparingDouble(m -> m.distanceToSqr(target)));

        // The cooldown below is set even when no other mob is in range and nothing chains.
        int chains = 0;
        Mob lastHit = target;
        for (Mob mob : nearby) {
            if (chains >= 3) break;
            mob.hurt(level.damageSources().lightningBolt(), damage);

            // Visual: line of lightning particles
            Vec3 from = lastHit.position().add(0, lastHit.getBbHeight() / 2, 0);
            Vec3 to = mob.position().add(0, mob.getBbHeight() / 2, 0);
            int steps = 5;
            // t runs from 0 to 0.8, so the last spark group sits one step short of the hit mob.
            for (int i = 0; i < steps; i++) {
                double t = i / (double) steps;
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        from.x + (to.x - from.x) * t,
                        from.y + (to.y - from.y) * t,
                        from.z + (to.z - from.z) * t,
                        2, 0.1, 0.1, 0.1, 0.01);
            }

            lastHit = mob;
            chains++;
        }

        // Set 2 sec CD for Chaine Eclair
        ArtifactManager.setChainLightningCd(player, 40);
    }

    /**
     * Siphon d'Ames Explose (S): 10 damage to all wave mobs in 6-block radius.
     */
    public static void applySiphonExplosion(ServerPlayer player, ServerLevel level) {
        double radius = getAoeRadius(player, 6.0);
        float damage = 10.0f;

        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);
        for (Mob mob : mobs) {
            mob.hurt(level.damageSources().magic(), damage);
        }

        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                player.getX(), player.getY() + 1.0, player.getZ(),
                60, radius, 1.5, radius, 0.05);
        level.sendParticles(ParticleTypes.EXPLOSION,
                player.getX(), player.getY() + 1.0, player.getZ(),
                5, radius * 0.3, 0.5, radius * 0.3, 0.01);
        level.playSound(null, player.blockPosition(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.5f, 0.8f);

        player.sendSystemMessage(
                Component.literal("Siphon d'Ames explose !")
                        .withStyle(ChatFormatting.DARK_PURPLE)
        );
    }

    /**
     * Bouclier Magnetique (S): Attracts wave mobs within 4 blocks towards player.
     * Deals 0.5 damage to attracted mobs on each call.
     */
    public static void tickBouclierMagnetique(ServerPlayer player, ServerLevel level) {
        double radius = getAoeRadius(player, 4.0);
        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);

        for (Mob mob : mobs) {
            // Pull mob towards player
            Vec3 diff = player.position().subtract(mob.position()).normalize().scale(0.15);
            mob.push(diff.x, 0, diff.z);
            mob.hurtMarked = true;
            // Damage per call is fixed, so the damage rate depends on how often this is called.
            mob.hurt(level.damageSources().magic(), 0.5f);
        }

        // No particles when nothing is in range.
        if (!mobs.isEmpty()) {
            level.sendParticles(ParticleTypes.ENCHANTED_HIT,
                    player.getX(), player.getY() + 0.5, player.getZ(),
                    5, radius * 0.3, 0.3, radius * 0.3, 0.01);
        }
    }

    /**
     * Onde de Choc (A): 4 damage + knockback in 5-block radius.
     */
    public static void applyOndeChoc(ServerPlayer player, ServerLevel level) {
        double radius = getAoeRadius(player, 5.0);
        float damage = 4.0f;

        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);
        for (Mob mob : mobs) {
            mob.hurt(level.damageSources().magic(), damage);

            // Knockback away from player
            Vec3 knockback = mob.position().subtract(player.position()).normalize().scale(1.5);
            // Magic damage is applied first, then a push of 1.5 outward and 0.5 up.
            mob.push(knockback.x, 0.5, knockback.z);
            mob.hurtMarked = true;
        }

        level.sendParticles(ParticleTypes.EXPLOSION,
                player.getX(), player.getY() + 0.5, player.getZ(),
                10, radius * 0.5, 0.3, radius * 0.5, 0.01);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                player.getX(), player.getY() + 0.5, player.getZ(),
                15, radius * 0.5, 0.3, radius * 0.5, 0.02);
        level.playSound(null, player.blockPosition(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0f, 1.5f);

        player.sendSystemMessage(
                Component.literal("Onde de Choc !")
                        .withStyle(ChatFormatting.YELLOW)
        );
    }

    /**
     * Marque (S): Marks the target mob for 3 sec (glowing effect + tag).
     */
    public static void applyMarque(ServerLevel level, Mob target) {
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0, false, true, true)); // 3 sec
        // isMarked reads only this tag, not the glowing effect, so the mark and the glow can
        // disagree once the 3 sec glow ends.
        target.addTag("roguelite_marked");

        level.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                target.getX(), target.getY() + target.getBbHeight(), target.getZ(),
                5, 0.3, 0.2, 0.3, 0.05);
    }

    /**
     * Checks if a mob has the Marque tag.
     */
    public static boolean isMarked(Mob mob) {
        return mob.getTags().contains("roguelite_marked");
    }

    /**
     * Lien Vital (A): Share 15% of damage taken with coop allies.
     * Returns the damage the player still takes.
     */
    public static float applyLienVital(ServerPlayer player, float originalDamage, ServerLevel level) {
        // Outside coop nothing is shared, and the full damage comes back unchanged.
        if (!CoopManager.isInCoop(player)) return originalDamage;

        List<ServerPlayer> team = CoopManager.getTeamPlayers(player);
        float sharedDamage = originalDamage * 0.15f;
        float playerDamage = originalDamage;

        // Distribute shared damage among allies
        for (ServerPlayer ally : team) {
            if (ally == player || !ally.isAlive() || ReviveManager.isDowned(ally)) continue;
            // Each eligible ally takes the shared 15% divided by the team size less one. Allies
            // skipped as dead or downed leave their share with the player. Example: 20 damage in a
            // team of three gives 3 shared, 1.5 per ally, and the player takes 17. With one ally
            // downed, the player takes 18.5. Math.max keeps a one-member team from dividing by
            // zero.
            float allyShare = sharedDamage / Math.max(1, team.size() - 1);
            ally.hurt(level.damageSources().magic(), allyShare);
            playerDamage -= allyShare;
        }

        return playerDamage;
    }

    /**
     * Rage Berserker (S): Returns true if the player is below 30% HP.
     */
    public static boolean isRageActive(ServerPlayer player) {
        // Strictly below: at 20 max HP, rage needs less than 6 HP.
        return player.getHealth() < player.getMaxHealth() * 0.3f;
    }

    /**
     * Resonance nova: 5 damage to all wave mobs in 4-block radius.
     */
    public static void applyResonanceNova(ServerPlayer player, ServerLevel level) {
        double radius = getAoeRadius(player, 4.0);
        float damage = 5.0f;

        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);
        for (Mob mob : mobs) {
            mob.hurt(level.damageSources().magic(), damage);
        }

        level.sendParticles(ParticleTypes.WITCH,
                player.getX(), player.getY() + 1.0, player.getZ(),
                40, radius, 0.5, radius, 0.05);
        level.sendParticles(ParticleTypes.ENCHANT,
                player.getX(), player.getY() + 1.0, player.getZ(),
                20, radius * 0.5, 1.0, radius * 0.5, 0.1);
        level.playSound(null, player.blockPosition(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.8f, 2.0f);
    }

    /**
     * Piege a Ours (A): Place a trap at player position, active 30 sec (600 ticks).
     */
    public static void applyPiegeOurs(ServerPlayer player, ServerLevel level) {
        Vec3 pos = player.position();
        // The trap sits at the player's feet at cast time; 600 ticks at 20 per second is 30 sec.
        ArtifactManager.placeTrap(player.getUUID(), pos, 600); // 30 sec

        level.sendParticles(ParticleTypes.CRIT,
                pos.x, pos.y + 0.1, pos.z,
                10, 0.3, 0.05, 0.3, 0.01);
        level.playSound(null, player.blockPosition(),
                SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.PLAYERS, 1.0f, 0.5f);

        player.sendSystemMessage(
                Component.literal("Piege a Ours pose !")
                        .withStyle(ChatFormatting.RED)
        );
    }

    /** Triggers a trap on a wave mob: 12 damage + slow 3 sec. */
    public static void triggerTrap(ServerLevel level, Mob mob, Vec3 trapPos) {
        mob.hurt(level.damageSources().magic(), 12.0f);
        mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 9, false, true, true)); // 3 sec

        level.sendParticles(ParticleTypes.CRIT,
                trapPos.x, trapPos.y + 0.5, trapPos.z,
                20, 0.5, 0.3, 0.5, 0.1);
        level.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                mob.getX(), mob.getY() + mob.getBbHeight() / 2, mob.getZ(),
                5, 0.3, 0.3, 0.3, 0.05);
        level.playSound(null, mob.blockPosition(),
                SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 1.5f, 0.3f);
    }

    /**
     * Dash Fantome (S): Dash 8 blocks in player's facing direction.
     * Deals 6 damage to wave mobs along the dash path.
     */
    public static void applyDashFantome(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle().normalize();
        Vec3 start = player.position();
        double dashDist = 8.0;
        Vec3 dest = start.add(look.scale(dashDist));
        // Never into terrain: blocked while looking down, the dash runs level; then it stops where the player fits
        if (look.y < 0 && !level.noCollision(player, player.getBoundingBox().move(dest.subtract(start)))) {
            // The flattened vector is not renormalized, so the level dash is shorter. Looking 45
            // degrees down leaves a horizontal part of about 0.71, so the dash covers at most
            // about 5.7 blocks.
            look = new Vec3(look.x, 0, look.z);
        }
        // Backs off in half-block steps until the moved box fits. If nothing fits, dashDist ends
        // at 0 and the player stays where they stand.
        while (dashDist > 0 && !level.noCollision(player, player.getBoundingBox().move(look.scale(dashDist)))) {
            dashDist -= 0.5;
        }
        dest = start.add(look.scale(dashDist));

        player.teleportTo(level, dest.x, dest.y, dest.z,
                player.getYRot(), player.getXRot());
        player.fallDistance = 0.0F;

        // Damage mobs along the dash path
        WaveManager wm = WaveManager.get(level);
        // The box spans the whole start-to-destination segment, padded by one block, with two
        // blocks above for the player's height. It is axis-aligned, so a diagonal dash also covers
        // mobs well off the straight line.
        AABB pathBox = new AABB(
                Math.min(start.x, dest.x) - 1, Math.min(start.y, dest.y) - 1, Math.min(start.z, dest.z) - 1,
                Math.max(start.x, dest.x) + 1, Math.max(start.y, dest.y) + 2, Math.max(start.z, dest.z) + 1);
        // Mobs are looked up after the teleport, from the final destination, so a shortened dash
        // also shortens the damaged stretch.
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class, pathBox,
                m -> m.isAlive() && wm.isWaveMob(m));
        for (Mob mob : mobs) {
            mob.hurt(level.damageSources().magic(), 6.0f);
        }

        // Trail particles
        int steps = 20;
        for (int i = 0; i < steps; i++) {
            double t = i / (double) steps;
            level.sendParticles(ParticleTypes.WITCH,
                    start.x + (dest.x - start.x) * t,
                    start.y + 1.0 + (dest.y - start.y) * t,
                    start.z + (dest.z - start.z) * t,
                    3, 0.1, 0.1, 0.1, 0.02);
        }

        level.playSound(null, player.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.5f);

        player.sendSystemMessage(
                Component.literal("Dash Fantome !")
                        .withStyle(ChatFormatting.LIGHT_PURPLE)
        );
    }

    /**
     * Aura de Givre (S): Slow 1.5 sec on wave mobs in 3-block radius.
     */
    public static void tickAuraGivre(ServerPlayer player, ServerLevel level) {
        double radius = getAoeRadius(player, 3.0);
        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);

        for (Mob mob : mobs) {
            // Only apply if the mob isn't already slowed
            if (!mob.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) {
                mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 1, false, false, false));
            }
        }
    }

    /**
     * Execution: Instant kill mobs at or below 15% HP.
     * Returns true if execution was triggered.
     */
    public static boolean tryExecution(ServerLevel level, Mob target) {
        return tryExecution(level, target, 15.0);
    }

    /**
     * Configurable threshold version.
     * @param thresholdPercent mob HP % at or below which execution triggers
     */
    public static boolean tryExecution(ServerLevel level, Mob target, double thresholdPercent) {
        // At or below: with 40 max HP and a 15% threshold, 6 HP or less triggers. A threshold of 0
        // only matches mobs at 0 HP or below.
        if (target.getHealth() <= target.getMaxHealth() * (thresholdPercent / 100.0)) {
            // Float.MAX_VALUE goes past any health pool. The method returns true once the
            // threshold is met, whatever the hurt call does.
            target.hurt(level.damageSources().magic(), Float.MAX_VALUE);
            level.sendParticles(ParticleTypes.SOUL,
                    target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(),
                    10, 0.3, 0.3, 0.3, 0.05);
            level.playSound(null, target.blockPosition(),
                    SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.5f, 2.0f);
            return true;
        }
        return false;
    }

    /**
     * Lame Spectrale: Starts the active window; hit logic is handled elsewhere.
     */
    public static void applyLameSpectrale(ServerPlayer player, ServerLevel level) {
        // The Oeil de la Tempete tagging at the end uses a fixed 3-block radius that the AoE
        // multiplier does not scale.
        ArtifactManager.startLameSpectrale(player.getUUID());

        level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                player.getX(), player.getY() + 1.0, player.getZ(),
                15, 1.5, 0.5, 1.5, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.5f, 1.2f);

        player.sendSystemMessage(
                Component.literal("Lame Spectrale activee !")
                        .withStyle(ChatFormatting.AQUA)
        );

        // Oeil de la Tempete: tag nearby mobs
        tagOeilTempete(player, level, 3.0);
    }

    /**
     * Bouclier Miroir: Starts the reflect window; reflect logic is handled elsewhere.
     */
    public static void applyBouclierMiroir(ServerPlayer player, ServerLevel level) {
        ArtifactManager.startBouclierMiroir(player.getUUID());

        level.sendParticles(ParticleTypes.END_ROD,
                player.getX(), player.getY() + 1.0, player.getZ(),
                25, 0.5, 1.0, 0.5, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.5f, 0.8f);

        player.sendSystemMessage(
                Component.literal("Bouclier Miroir active !")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
        );
    }

    /**
     * Cri de Guerre: Starts the war cry window and gives Strength I + Haste I
     * for 8 sec to all run players within 16 blocks.
     */
    public static void applyCriGuerre(ServerPlayer player, ServerLevel level) {
        ArtifactManager.startCriGuerre(player.getUUID());

        // Buff all run players within 16 blocks
        WaveManager wm = WaveManager.get(level);
        for (ServerPlayer ally : wm.getRunPlayers(level)) {
            // distanceTo is a straight 3D distance, so height counts. If the caster is among the
            // run players, the caster is buffed too.
            if (ally.distanceTo(player) <= 16.0) {
                ally.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 160, 0, false, true, true)); // Strength I, 8s
                ally.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 160, 0, false, true, true)); // Haste I, 8s
                ally.sendSystemMessage(
                        Component.literal("Cri de Guerre ! +30% AD +20% ATK SPD !")
                                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                );
            }
        }

        level.sendParticles(ParticleTypes.FLAME,
                player.getX(), player.getY() + 1.5, player.getZ(),
                30, 2.0, 0.5, 2.0, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 1.5f, 1.0f);
    }

    /**
     * Pluie de Fleches: Spawn 20 arrows falling in an area in front of player.
     * Arrows spawn 6 blocks ahead of the player and rain down from 10 blocks above.
     * AoE-boosted spread is wider.
     */
    public static void applyPluieFleches(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle().normalize();
        // Start 6 blocks ahead of the player
        Vec3 start = player.position().add(look.scale(6.0)).add(0, 10, 0);
        // This scaled radius sets both the arrow spread and the tagging range at the end. Tagging
        // is centred on the player, not on where the arrows fall.
        double radius = getAoeRadius(player, 4.0);

        // Spawn 20 arrows
        for (int i = 0; i < 20; i++) {
            // The player is the owner, so arrow hits are credited to them.
            Arrow arrow = new Arrow(level, player,
                    new ItemStack(Items.ARROW), null);

            // Random horizontal offset for spread
            double offsetX = (level.random.nextDouble() - 0.5) * radius * 2.0;
            double offsetZ = (level.random.nextDouble() - 0.5) * radius * 2.0;

            arrow.setPos(start.x + offsetX, start.y, start.z + offsetZ);
            // Shoot straight down with slight spread
            arrow.shoot(0, -1.0, 0, 2.0f, 2.0f);
            arrow.setCritArrow(true);
            // Pickup is disallowed so the rain cannot be collected as arrows.
            arrow.pickup = AbstractArrow.Pickup.DISALLOWED;

            level.addFreshEntity(arrow);
        }

        level.sendParticles(ParticleTypes.CRIT,
                start.x, start.y - 5, start.z,
                30, radius, 2.0, radius, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.5f, 0.5f);

        player.sendSystemMessage(
                Component.literal("Pluie de Fleches !")
                        .withStyle(ChatFormatting.YELLOW)
        );

        // Oeil de la Tempete
        tagOeilTempete(player, level, radius);
    }

    /**
     * Totem de Regeneration: Places a regen totem for 15 sec at player's position.
     */
    public static void applyTotemRegen(ServerPlayer player, ServerLevel level) {
        Vec3 pos = player.position();
        ArtifactManager.placeRegenTotem(player.getUUID(), pos, 300); // 15 sec = 300 ticks

        level.sendParticles(ParticleTypes.HEART,
                pos.x, pos.y + 1.0, pos.z,
                20, 0.5, 1.0, 0.5, 0.05);
        level.sendParticles(ParticleTypes.ENCHANT,
                pos.x, pos.y + 0.5, pos.z,
                15, 0.3, 0.5, 0.3, 0.1);
        level.playSound(null, player.blockPosition(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.5f);

        player.sendSystemMessage(
                Component.literal("Totem de Regeneration pose !")
                        .withStyle(ChatFormatting.GREEN)
        );
    }

    /**
     * Chaine Infernale: Sets the armed state; chaining is handled elsewhere.
     */
    public static void applyChaineInfernale(ServerPlayer player, ServerLevel level) {
        ArtifactManager.armChaineInfernale(player.getUUID());

        level.sendParticles(ParticleTypes.FLAME,
                player.getX(), player.getY() + 1.0, player.getZ(),
                20, 0.5, 0.5, 0.5, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.5f, 0.8f);

        player.sendSystemMessage(
                Component.literal("Chaine Infernale armee !")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
        );
    }

    /**
     * Voile d'Ombre: 5 sec invisible, and the next hit is tagged for x3 damage.
     */
    public static void applyVoileOmbre(ServerPlayer player, ServerLevel level) {
        ArtifactManager.startVoileOmbre(player.getUUID());

        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100, 0, false, true, true)); // 5s
        // The player tag marks the next hit for triple damage. This method only sets it.
        player.addTag("roguelite_voile_first_hit");

        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                player.getX(), player.getY() + 1.0, player.getZ(),
                30, 0.5, 1.0, 0.5, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.5f);

        player.sendSystemMessage(
                Component.literal("Voile d'Ombre ! Invisible + prochain hit x3 !")
                        .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
        );
    }

    // ========== OEIL DE LA TEMPETE HELPER ==========

    /**
     * Oeil de la Tempete: AoE abilities tag nearby wave mobs and make them glow.
     * Only applies when the player has the OEIL_TEMPETE artifact.
     */
    private static void tagOeilTempete(ServerPlayer player, ServerLevel level, double radius) {
        // Gated on the artifact here, so callers can call it unconditionally. The glow has no
        // particles or icon.
        if (!ArtifactManager.hasArtifact(player, ArtifactType.OEIL_TEMPETE)) return;

        List<Mob> mobs = getWaveMobsInRadius(player, level, radius);
        for (Mob mob : mobs) {
            mob.addTag("roguelite_tempete");
            mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, false)); // 5s visual
        }
    }

    // ========== MANUAL ACTIVATION ==========

    /**
     * Tries to activate an active power manually (not a passive).
     * Sets cooldown on success.
     */
    public static boolean activateManual(ServerPlayer player, ArtifactType type) {
        // Checks run in order: owned, not passive, off cooldown, wave running. Any failure returns
        // false before an effect runs or a cooldown is set.
        if (!ArtifactManager.hasArtifact(player, type)) return false;
        if (type.isPassive()) return false;
        if (ArtifactManager.isOnCooldown(player, type)) return false;

        ServerLevel level = player.serverLevel();
        WaveManager wm = WaveManager.get(level);
        if (!wm.isActive()) return false;

        switch (type) {
            case TIR_GLACON        -> applyTirGlacon(player, level);
            case ZTRISTANA         -> applyZtristana(player, level);
            case TROUSSE_SECOURS   -> applyTrousseSecours(player, level);
            case TOTEM_WARDING     -> applyTotemWarding(player, level);
            case CLONE_OMBRE       -> applyCloneOmbre(player, level);
            case ONDE_CHOC         -> applyOndeChoc(player, level);
            case PIEGE_OURS        -> applyPiegeOurs(player, level);
            case DASH_FANTOME      -> applyDashFantome(player, level);
            case LAME_SPECTRALE    -> applyLameSpectrale(player, level);
            case BOUCLIER_MIROIR   -> applyBouclierMiroir(player, level);
            case CRI_GUERRE        -> applyCriGuerre(player, level);
            case PLUIE_FLECHES     -> applyPluieFleches(player, level);
            case TOTEM_REGEN       -> applyTotemRegen(player, level);
            case CHAINE_INFERNALE  -> applyChaineInfernale(player, level);
            case VOILE_OMBRE       -> applyVoileOmbre(player, level);
            // Types without a case return false here and never get a cooldown.
            default -> { return false; }
        }

        // The cooldown is set only after an effect has run, so an exception inside an effect
        // leaves the power ready.
        ArtifactManager.setCooldown(player, type);
        return true;
    }
}
