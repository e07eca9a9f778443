/*
 * Builds the hostile mobs for each wave of a run and tunes their stats. create picks an entity
 * type for each role, grows base health and damage with the wave through scaleHp and scaleDamage,
 * and hands the new entity to a role builder. That builder sets tags, baby state or a weapon, then
 * writes the stats through applyStats. makeElite may then be applied to a built mob to boost it
 * further, and isElite and isPoisonZombie read the tags back. Every builder returns null when the
 * entity type fails to create, so create can return null.
 */
package com.example.roguelite.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class WaveMobFactory {

    /**
     * Tags are stored on the entity itself, and isElite and isPoisonZombie match these exact
     * strings, so changing a value stops older tagged mobs from being recognised.
     */
    public static final String GIANT_TAG = "roguelite_giant_boss";
    public static final String ELITE_TAG = "roguelite_elite";
    public static final String POISON_ZOMBIE_TAG = "roguelite_poison_zombie";

    private WaveMobFactory() {
    }

    /**
     * The third argument to each scaler is the role's unlock wave, and growth only starts after
     * it. For NORMAL at wave 5, steps = (5 - 1) / 2 = 2, so health is 7 * 1.36 = 9.52 and damage
     * is 2 * 1.24 = 2.48.
     */
    public static Mob create(ServerLevel level, WaveMobRole role, int wave) {
        return switch (role) {
            case NORMAL -> buildZombie(
                    EntityType.ZOMBIE.create(level),
                    false,
                    scaleHp(7.0D, wave, 1),
                    scaleDamage(2.0D, wave, 1),
                    0.24D);
            case RUNNER -> buildZombie(
                    EntityType.ZOMBIE.create(level),
                    true,
                    scaleHp(5.0D, wave, 1),
                    scaleDamage(1.5D, wave, 1),
                    0.28D);
            case RANGED -> buildSkeleton(
                    EntityType.SKELETON.create(level),
                    scaleHp(7.0D, wave, 2),
                    scaleDamage(2.0D, wave, 2),
                    0.25D);
            case TANK -> buildHusk(
                    EntityType.HUSK.create(level),
                    scaleHp(12.0D, wave, 4),
                    scaleDamage(1.0D, wave, 4),
                    0.20D);
            case BRUTE -> buildBrute(
                    EntityType.WITHER_SKELETON.create(level),
                    scaleHp(12.0D, wave, 12),
                    scaleDamage(5.0D, wave, 12),
                    0.26D);
            case VINDICATOR -> buildVindicator(
                    EntityType.VINDICATOR.create(level),
                    scaleHp(8.0D, wave, 8),
                    scaleDamage(7.0D, wave, 8),
                    0.24D);
            // The giant skips the per-wave scalers and uses its own tier table in buildBossGiant.
            case GIANT -> buildBossGiant(EntityType.GIANT.create(level), wave);
            case POISON_ZOMBIE -> buildPoisonZombie(
                    EntityType.ZOMBIE.create(level),
                    scaleHp(4.0D, wave, 3),
                    scaleDamage(1.5D, wave, 3),
                    0.20D,
                    level);
        };
    }

    /**
     * Multiplies the values already set by create, so it must run after create, and a second call
     * compounds the boosts. For a NORMAL mob at wave 10, health 7 * 1.72 = 12.04 becomes 12.04 *
     * (1.5 + 0.2) = 20.468.
     */
    public static void makeElite(Mob mob, int wave, ServerLevel level) {
        mob.addTag(ELITE_TAG);

        // x1.5 + (wave * 2%) HP
        AttributeInstance hp = mob.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) {
            double eliteHp = hp.getBaseValue() * (1.5 + wave * 0.02);
            hp.setBaseValue(eliteHp);
            // Health is reset to the new maximum, so the elite starts at full health instead of
            // keeping its old amount.
            mob.setHealth((float) eliteHp);
        }

        // x1.3 dégâts
        AttributeInstance ad = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (ad != null) {
            ad.setBaseValue(ad.getBaseValue() * 1.30);
        }

        // x1.15 vitesse
        AttributeInstance spd = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (spd != null) {
            spd.setBaseValue(spd.getBaseValue() * 1.15);
        }

        // x1.2 taille
        AttributeInstance scale = mob.getAttribute(Attributes.SCALE);
        if (scale != null) {
            scale.setBaseValue(scale.getBaseValue() * 1.20);
        }

        // Contour lumineux (glowing)
        mob.setGlowingTag(true);

        // Ajout à l'équipe Elite si elle existe
        Scoreboard scoreboard = level.getScoreboard();
        // The team is only joined, never created, so elites get no team unless "rl_elite" already
        // exists on the scoreboard.
        PlayerTeam team = scoreboard.getPlayerTeam("rl_elite");
        if (team != null) {
            scoreboard.addPlayerToTeam(mob.getScoreboardName(), team);
        }
    }

    public static boolean isPoisonZombie(Mob mob) {
        return mob.getTags().contains(POISON_ZOMBIE_TAG);
    }

    public static boolean isElite(Mob mob) {
        return mob.getTags().contains(ELITE_TAG);
    }

    private static double scaleHp(double base, int wave, int unlockWave) {
        // Java integer division makes stats step once every two waves after unlock. The clamp
        // keeps the multiplier at 1.0 for waves before the unlock wave, so a role never drops
        // below its base value.
        int steps = Math.max(0, (wave - unlockWave) / 2);
        return base * (1.0D + (steps * 0.18D));
    }

    private static double scaleDamage(double base, int wave, int unlockWave) {
        int steps = Math.max(0, (wave - unlockWave) / 2);
        return base * (1.0D + (steps * 0.12D));
    }

    private static void applyStats(Mob mob, double hp, double damage, double speed) {
        if (mob.getAttribute(Attributes.MAX_HEALTH) != null) {
            mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(hp);
        }
        // Runs after the max-health base is written, so the mob spawns at the scaled health rather
        // than its default.
        mob.setHealth((float) hp);

        if (mob.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            mob.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(damage);
        }

        if (mob.getAttribute(Attributes.MOVEMENT_SPEED) != null) {
            mob.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
        }
    }

    private static Mob buildZombie(
            Zombie mob,
            boolean baby,
            double hp,
            double damage,
            double speed
    ) {
        // EntityType.create can return null, and the null is passed up to the caller of create.
        if (mob == null) return null;

        mob.setBaby(baby);

        applyStats(mob, hp, damage, speed);

        return mob;
    }

    private static Mob buildPoisonZombie(
            Zombie mob,
            double hp,
            double damage,
            double speed,
            ServerLevel level
    ) {
        if (mob == null) return null;

        // Poison zombies are always babies and carry their own tag, so other code can pick them
        // out with isPoisonZombie.
        mob.setBaby(true);
        mob.addTag(POISON_ZOMBIE_TAG);

        applyStats(mob, hp, damage, speed);

        // Taille réduite
        var scale = mob.getAttribute(Attributes.SCALE);

        if (scale != null) {
            // A fixed 0.8 rather than a multiplier; a later makeElite call gives 0.8 * 1.2 = 0.96.
            scale.setBaseValue(0.8);
        }

        return mob;
    }

    private static Mob buildSkeleton(
            Skeleton mob,
            double hp,
            double damage,
            double speed
    ) {
        if (mob == null) return null;

        applyStats(mob, hp, damage, speed);

        return mob;
    }

    private static Mob buildHusk(
            Husk mob,
            double hp,
            double damage,
            double speed
    ) {
        if (mob == null) return null;

        applyStats(mob, hp, damage, speed);

        return mob;
    }

    private static Mob buildBrute(
            WitherSkeleton mob,
            double hp,
            double damage,
            double speed
    ) {
        if (mob == null) return null;

        mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));

        applyStats(mob, hp, damage, speed);

        return mob;
    }

    private static Mob buildVindicator(
            Vindicator mob,
            double hp,
            double damage,
            double speed
    ) {
        if (mob == null) return null;

        mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));

        applyStats(mob, hp, damage, speed);

        return mob;
    }

    private static Mob buildBossGiant(Giant mob, int wave) {
        if (mob == null) {
            return null;
        }

        // Tier is the wave in tens with a floor of 1, so waves 0 to 19 all give tier 1. At wave
        // 35, tier is 3, so health is 80 + 40 = 120 and damage is 10 + 2.5 = 12.5.
        int tier = Math.max(1, wave / 10);
        double hp = switch (tier) {
            case 1 -> 40.0D;
            case 2 -> 80.0D;
            default -> 80.0D + (tier - 2) * 40.0D;
        };
        double damage = switch (tier) {
            case 1 -> 5.0D;
            case 2 -> 10.0D;
            default -> 10.0D + (tier - 2) * 2.5D;
        };

        mob.addTag(GIANT_TAG);
        // Melee and player-targeting goals are added at priority 1 so the giant seeks out and
        // attacks players.
        mob.goalSelector.addGoal(1, new MeleeAttackGoal(mob, 1.0D, false));
        mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(mob, Player.class, true));
        applyStats(mob, hp, damage, 0.26D);
        return mob;
    }
}
