/*
 * Recomputes each run player's combat attributes from their RunPlayerStats and artifacts on every
 * server level tick while a wave run is active, then applies the per-tick effects: health clamp,
 * regeneration, momentum, shield absorption, second wind, class passives, coop heal aura, and a
 * once-per-second stat sync to the client. Base values are rewritten every tick, so any other
 * change to those base values is replaced on the next tick. Order matters: max HP is set before
 * the clamp, and each stat timer is ticked before its flags are read. Periodic effects fire on
 * ticks where game time divides evenly by their interval.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;
import com.example.roguelite.wave.WaveManager;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class RunPlayerStatEvents {

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        // Level ticks that are not a ServerLevel return at once, so all the work below runs
        // server-side, once per server level.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        WaveManager wm = WaveManager.get(level);
        if (!wm.isActive()) return;

        // Game time rises by one per tick, so gameTime % n == 0 marks every nth tick; at 20 ticks
        // per second, % 20 is once per second and 1200 ticks is one minute.
        long gameTime = level.getGameTime();

        for (ServerPlayer player : wm.getRunPlayers(level)) {
            RunPlayerStats stats = RunPlayerStatsManager.get(player);

            // ==================== ATTRIBUTES ====================
            AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
            AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
            AttributeInstance attackDmgAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
            AttributeInstance attackSpeedAttr = player.getAttribute(Attributes.ATTACK_SPEED);
            AttributeInstance moveSpeedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);

            boolean hasPacteSanglant = ArtifactManager.hasArtifact(player, ArtifactType.PACTE_SANGLANT);

            if (healthAttr != null) {
                // Example: a bonus max health of 10 gives 30, and with Pacte Sanglant 30 × 0.80 =
                // 24.
                double maxHp = 20.0 + stats.getBonusMaxHealth();
                if (hasPacteSanglant) maxHp *= 0.80; // Pacte Sanglant: -20% max HP
                healthAttr.setBaseValue(maxHp);
            }
            // Base armor is forced to 0 every tick; the bonus armor stat is not applied here, only
            // sent to the client in the sync below.
            if (armorAttr != null) armorAttr.setBaseValue(0);

            // Rage Berserker artifact bonus: +20% of bonus attack damage
            boolean hasRageBerserker = ArtifactManager.hasArtifact(player, ArtifactType.RAGE_BERSERKER);
            boolean rageActive = hasRageBerserker && ArtifactEffects.isRageActive(player);
            // Rage adds 20% of bonus attack damage only while the artifact is owned and
            // isRageActive also reports true.
            double rageBonusDamage = rageActive ? stats.getBonusAttackDamage() * 0.20 : 0;

            double gainAtk = stats.getBonusAttackDamage() + rageBonusDamage;
            // Pacte Sanglant: +35% of bonus attack damage
            double pacteBonusDamage = hasPacteSanglant ? stats.getBonusAttackDamage() * 0.35 : 0;

            if (attackDmgAttr != null) {
                ItemStack mainHand = player.getMainHandItem();
                boolean holdingAcceptable = mainHand.is(ModItems.RUN_SWORD.get());

                if (holdingAcceptable) {
                    // Example: bonus 5 with rage active and Pacte Sanglant gives 2 + (5 + 1.0) +
                    // 1.75 = 9.75.
                    double totalDmg = 2.0 + gainAtk + pacteBonusDamage;
                    attackDmgAttr.setBaseValue(totalDmg);
                } else if (mainHand.is(ModItems.RUN_PICKAXE.get()) || mainHand.is(ModItems.RUN_AXE.get())) {
                    // The run pickaxe and axe get base 0, and any other item or an empty hand gets
                    // 1.0, so stat bonuses reach only the run sword.
                    attackDmgAttr.setBaseValue(0);
                } else {
                    attackDmgAttr.setBaseValue(1.0);
                }
            }

            // ==================== HP CLAMP ====================
            if (player.getHealth() > player.getMaxHealth()) {
                // Runs after max HP is rewritten, so a lower maximum, as when Pacte Sanglant is
                // gained, brings current health down to it in the same tick.
                player.setHealth(player.getMaxHealth());
            }

            // ==================== REGENERATION ====================
            int regenHp = stats.getRegenHalfHeartsPerMinute();
            if (regenHp > 0 && player.isAlive() && player.getHealth() < player.getMaxHealth()) {
                // Up to 60 per minute, single half-heart heals are spaced out; above 60 the
                // interval would fall under 20 ticks, so the heal switches to once per second.
                if (regenHp <= 60) {
                    // Integer division: 6 per minute heals 1.0 every 200 ticks, and 7 gives 1200 /
                    // 7 = 171 ticks, rounded down.
                    int tickInterval = 1200 / regenHp;
                    if (gameTime % tickInterval == 0) {
                        player.heal(1.0f);
                    }
                } else {
                    if (gameTime % 20 == 0) {
                        // Example: 120 per minute heals 120 / 60 = 2.0 each second.
                        player.heal(regenHp / 60.0f);
                    }
                }
            }

            // ==================== ATTACK SPEED (with momentum) ====================
            double rageAtkSpd = rageActive ? stats.getAttackSpeedBonus() * 0.30 : 0;
            // tickMomentum must run before isMomentumActive is read here and in the movement
            // section, so both use this tick's state.
            stats.tickMomentum();
            double momentumBonus = stats.isMomentumActive() ? stats.getMomentumBonus() : 0;
            if (attackSpeedAttr != null) {
                attackSpeedAttr.setBaseValue(4.0 + stats.getAttackSpeedBonus() + rageAtkSpd + momentumBonus);
            }

            // ==================== MOVEMENT SPEED ====================
            if (moveSpeedAttr != null) {
                // The move speed bonus is a percent of the 0.10 base: 25 gives 0.10 + 0.025 =
                // 0.125, and active momentum raises that to 0.14375.
                double baseSpeed = 0.10 + (stats.getMoveSpeedBonus() / 100.0) * 0.10;
                // Momentum: +15% vitesse while active
                if (stats.isMomentumActive()) baseSpeed *= 1.15;
                moveSpeedAttr.setBaseValue(baseSpeed);
            }

            // ==================== SHIELD ====================
            stats.tickShieldRegen();
            if (stats.getTemporaryShield() > 0) {
                // A 12-tick Absorption is re-applied each tick while any temporary shield remains,
                // so it does not run out between ticks; it is removed once the shield reaches 0.
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 12, 0, false, false, true));
            } else {
                player.removeEffect(MobEffects.ABSORPTION);
            }

            // ==================== SECOND WIND ====================
            stats.tickSecondWind();
            // tickSecondWind runs first so the ready and active flags are current; activation and
            // healing need a positive second wind regen and a living player.
            if (stats.getSecondWindRegen() > 0 && player.isAlive()) {
                float hpPct = player.getHealth() / player.getMaxHealth();
                // Activate if below 20% and available
                if (hpPct < 0.2f && stats.isSecondWindReady()) {
                    stats.activateSecondWind();
                }
                // Regen during active second wind
                if (stats.isSecondWindActive()) {
                    // Heals a twentieth of the regen value each tick, which is the regen value per
                    // second; 4 gives 0.2 per tick.
                    player.heal((float)(stats.getSecondWindRegen() / 20.0));
                }
            }

            // ==================== CHAD CLASS: PASSIVE AURA ====================
            if (RunClassManager.isChad(player)) {
                double aoeBonus = stats.getAoeMultiplier();
                // A 3-block radius scaled by the AoE multiplier; 1.5 gives 4.5 blocks out from the
                // hitbox on each side.
                double radius = 3.0 * aoeBonus;
                // Frequency scales with attack speed: base every 10 ticks (0.5s), increases with AtkSpd
                double atkSpdTotal = stats.getAttackSpeedBonus() + rageAtkSpd + momentumBonus;
                // Example: an attack speed total of 2.0 gives 10 − 3 = 7 ticks, and any total
                // above about 5.33 is held at the floor of 2.
                int auraInterval = Math.max(2, (int)(10 - atkSpdTotal * 1.5)); // 10 → 2 ticks at max
                if (gameTime % auraInterval == 0) {
                    // Each pulse deals 1.5 plus 30% of bonus attack damage, so bonus 5 gives 3.0.
                    // It hits every living mob that WaveManager counts as a wave mob, as indirect
                    // magic with the player as the causing entity.
                    float auraDamage = 1.5f + (float)(stats.getBonusAttackDamage() * 0.3);
                    AABB area = player.getBoundingBox().inflate(radius);
                    List<Mob> nearby = level.getEntitiesOfClass(Mob.class, area,
                            m -> m.isAlive() && wm.isWaveMob(m));
                    for (Mob mob : nearby) {
                        mob.hurt(level.damageSources().indirectMagic(null, player), auraDamage);
                    }
                    // Visual: less frequent particles
                    if (gameTime % 10 == 0) {
                        // Particles need both a pulse tick and a multiple of 10 ticks, so they
                        // appear only on ticks divisible by both the interval and 10.
                        level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                                player.getX(), player.getY() + 0.5, player.getZ(),
                                5, radius * 0.5, 0.3, radius * 0.5, 0.01);
                        level.sendParticles(ParticleTypes.ENCHANTED_HIT,
                                player.getX(), player.getY() + 0.5, player.getZ(),
                                3, radius * 0.3, 0.3, radius * 0.3, 0.02);
                    }
                }
            }

            // ==================== ARCHER CLASS: STEADY AIM — PASSIVE HASTE ====================
            if (RunClassManager.isArcher(player)) {
                // The higher the attack speed, the more haste level
                double atkSpdTotal = stats.getAttackSpeedBonus() + rageAtkSpd;
                // Archer haste counts attack speed plus rage but not momentum, and a total below
                // 0.5 gives no haste.
                if (atkSpdTotal >= 0.5) {
                    // 0.5 gives level 0 (Haste I), 1.0 gives level 1, and 1.5 or more is capped at
                    // level 2.
                    int hasteLevel = Math.min(2, (int)(atkSpdTotal / 0.5) - 1); // 0→1→2 haste levels
                    if (hasteLevel >= 0) {
                        // Short duration (12 ticks = 0.6s) refreshed each tick, so it disappears if not holding attack speed
                        player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 12, hasteLevel, false, false, false));
                    }
                }
            }

            // ==================== HEAL AURA ====================
            // Heal aura: heal nearby allies
            if (stats.getHealAuraHpPerMin() > 0 && gameTime % 20 == 0) {
                // Runs once per second: 120 HP per minute heals 2.0 each second to each teammate
                // within 4 blocks who is alive and hurt, and the ally != player check excludes the
                // healer.
                float healPerSec = (float)(stats.getHealAuraHpPerMin() / 60.0);
                // Only in coop
                if (CoopManager.isInCoop(player)) {
                    for (ServerPlayer ally : CoopManager.getTeamPlayers(player)) {
                        if (ally != player && ally.distanceTo(player) <= 4.0
                                && ally.isAlive() && ally.getHealth() < ally.getMaxHealth()) {
                            ally.heal(healPerSec);
                        }
                    }
                }
            }

            // ==================== SYNC S2C (every second) ====================
            if (gameTime % 20 == 0) {
                // Sends this player's full stat set once per second, with arguments in the order
                // the S2CSyncPlayerStatsPayload constructor takes them.
                PacketDistributor.sendToPlayer(player, new S2CSyncPlayerStatsPayload(
                        stats.getBonusAttackDamage(),
                        stats.getBonusArmor(),
                        stats.getBonusMaxHealth(),
                        stats.getRegenHalfHeartsPerMinute(),
                        stats.getLuck(),
                        stats.getCritChance(),
                        stats.getCritDamageBonus(),
                        stats.getAttackSpeedBonus(),
                        stats.getTemporaryShield(),
                        stats.getMaxTemporaryShield(),
                        stats.hasFireSword(),
                        stats.getBonusFireDamage(),
                        stats.hasFireCrit(),
                        stats.hasBleedSword(),
                        stats.getBonusBleedDamage(),
                        stats.hasBleedCrit(),
                        stats.hasExplodeOnKill(),
                        stats.getLifestealPercent(),
                        stats.getAoeSizeBonus(),
                        stats.getHealingEfficiency(),
                        stats.hasFireBow(),
                        stats.hasBleedBow(),
                        stats.getEliteSpawnChance(),
                        stats.getDodgeChance(),
                        stats.getThornsPercent(),
                        stats.getExecuteThresholdBonus(),
                        stats.getCritHealAmount(),
                        stats.getDamageLowHpBonus(),
                        stats.getMultishotChance(),
                        stats.getComboDamagePercent(),
                        stats.getArmorPenPercent(),
                        stats.getCleavePercent(),
                        stats.getPoisonDps(),
                        stats.getRageGrowthPercent(),
                        stats.getDoubleHitChance(),
                        stats.hasCritArmorPen(),
                        stats.getArrowBouncePercent(),
                        stats.getChargedShotBonus(),
                        stats.getDeadlyMarkBonus(),
                        stats.getSecondWindRegen(),
                        stats.getHealAuraHpPerMin(),
                        stats.getFortifyPerWave(),
                        stats.getDamageAbsorptionPercent(),
                        stats.getVampCritPercent(),
                        stats.getEliteDamageBonus(),
                        stats.getMomentumBonus(),
                        stats.getMoveSpeedBonus()
                ));
            }
        }
    }
}
