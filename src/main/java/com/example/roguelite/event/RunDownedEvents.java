/*
 * Intercepts lethal damage to players in an active wave run and replaces death with the first
 * available fallback, in fixed order: the Dernier Rempart artifact, then a one-time permanent
 * revive from meta progression, then the Coeur de Phoenix artifact, and finally a downed state. In
 * the downed state the player becomes a spectator at 1 health. A named, glowing revive zombie then
 * spawns at their position, is linked to them through ReviveManager and is tracked as a wave mob.
 * A static set of UUIDs records who has spent their permanent revive. Entries stay until resetAll
 * clears them, and both the revive and phoenix branches read that set.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.revive.ReviveManager;
import com.example.roguelite.wave.WaveManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class RunDownedEvents {

    /**
     * Static, so the flags are shared across every level and handler instance, and a UUID stays
     * marked until resetAll is called.
     */
    private static final Set<UUID> HAS_USED_PERMA_REVIVE = new HashSet<>();

    public static void markPermaReviveUsed(UUID playerUuid) {
        HAS_USED_PERMA_REVIVE.add(playerUuid);
    }

    public static void resetAll() {
        HAS_USED_PERMA_REVIVE.clear();
    }

    public static boolean hasUsedPermaRevive(UUID playerUuid) {
        return HAS_USED_PERMA_REVIVE.contains(playerUuid);
    }

    /**
     * Registered at LOWEST priority so it sees the damage amount after higher-priority listeners
     * have adjusted it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        WaveManager mgr = WaveManager.get(level);
        if (!mgr.isActive()) return;
        if (!mgr.isRunPlayer(player)) return;

        // A downed player is already waiting on their revive zombie, so every further hit is
        // dropped; this keeps them from being downed twice or actually dying.
        if (ReviveManager.isDowned(player)) {
            event.setCanceled(true);
            return;
        }

        float amount = event.getAmount();
        // Absorption counts toward survival. With health 6 and absorption 4, a 9.5 hit leaves 0.5
        // and passes through untouched, while a 10 hit leaves 0 and is treated as lethal.
        if (player.getHealth() + player.getAbsorptionAmount() - amount > 0f) return;

        // Cancelled before any fallback is chosen, so the lethal hit never lands in any branch,
        // including the downed one.
        event.setCanceled(true);

        // 1) Priorité à Dernier Rempart
        if (ArtifactManager.hasArtifact(player, ArtifactType.DERNIER_REMPART)
                && ArtifactManager.isDernierRempartReady(player.getUUID())) {

            ArtifactManager.activateDernierRempart(player.getUUID());
            // Health stays at its current value; the blocked hit and the artifact activation are
            // the whole effect of this branch.
            player.setHealth(player.getHealth());
            level.sendParticles(ParticleTypes.END_ROD,
                    player.getX(), player.getY() + 1, player.getZ(),
                    20, 0.5D, 1.0D, 0.5D, 0.05D);
            player.sendSystemMessage(Component.literal(
                            "⛨ Dernier Rempart ! Immunite 2 secondes !")
                    .withStyle(ChatFormatting.AQUA,
                            ChatFormatting.BOLD));
            return;
        }

        // 2) Revive permanent
        PlayerMeta meta = MetaSavedData.get(level).getOrCreate(player.getUUID());
        // Requires a positive meta revive level and no earlier use recorded in the static set; the
        // use is marked first so a second lethal hit falls through to the later options.
        if (meta.getReviveLevel() > 0 && !hasUsedPermaRevive(player.getUUID())) {
            markPermaReviveUsed(player.getUUID());
            // Level 2 or higher restores full health, level 1 restores half, and the result is
            // never below 4. Max health 20 at level 1 gives 10, and max health 6 at level 1 gives
            // 3, which is raised to 4.
            float ratio = meta.getReviveLevel() >= 2 ? 1.0f : 0.5f;
            float healAmount = Math.max(4f, player.getMaxHealth() * ratio);
            player.setHealth(healAmount);

            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(), player.getY() + 1, player.getZ(),
                    30, 0.5D, 1.0D, 0.5D, 0.1D);
            level.playSound(null, player.blockPosition(),
                    SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);

            // Hearts are half the health, truncated: 10 health reports 5 coeurs, and 7 reports 3.
            player.sendSystemMessage(Component.literal(
                            "❤ Revive ! Ressuscite a " + (int)(healAmount / 2f) + " coeurs !")
                    .withStyle(ChatFormatting.GREEN,
                            ChatFormatting.BOLD));

            for (ServerPlayer other : mgr.getRunPlayers(level)) {
                if (other.getUUID().equals(player.getUUID())) continue;
                other.sendSystemMessage(Component.literal(
                        "❤ " + player.getName().getString() + " a utilise son revive !")
                        .withStyle(ChatFormatting.GREEN));
            }
            return;
        }

        // 3) Coeur de Phoenix
        boolean canUsePhoenix = meta.getReviveLevel() == 0 || hasUsedPermaRevive(player.getUUID());
        if (ArtifactManager.hasArtifact(player, ArtifactType.COEUR_PHOENIX)
                && ArtifactManager.isPhoenixAvailable(player.getUUID())
                && canUsePhoenix) {

            ArtifactManager.usePhoenix(player.getUUID());
            // No floor here, unlike the permanent revive: max health 20 gives 6 health, reported
            // as 3 coeurs.
            float healAmount = player.getMaxHealth() * 0.30f;
            player.setHealth(healAmount);

            level.sendParticles(ParticleTypes.FLAME,
                    player.getX(), player.getY() + 1, player.getZ(),
                    40, 0.5D, 1.0D, 0.5D, 0.1D);
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(), player.getY() + 1, player.getZ(),
                    30, 0.5D, 1.0D, 0.5D, 0.1D);
            level.playSound(null, player.blockPosition(),
                    SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);

            player.sendSystemMessage(Component.literal(
                            "❤ Coeur de Phoenix ! Ressuscite a " + (int)(healAmount / 2f) + " coeurs !")
                    .withStyle(ChatFormatting.GOLD,
                            ChatFormatting.BOLD));

            for (ServerPlayer other : mgr.getRunPlayers(level)) {
                if (other.getUUID().equals(player.getUUID())) continue;
                other.sendSystemMessage(Component.literal(
                        "❤ " + player.getName().getString() + " a utilise son Coeur de Phoenix !")
                        .withStyle(ChatFormatting.GOLD));
            }
            return;
        }

        // 4) DownedState classique
        downPlayer(level, player, mgr);
    }

    private void downPlayer(ServerLevel level, ServerPlayer player, WaveManager mgr) {
        // Health is kept at 1 instead of 0 so the player stays alive as a spectator rather than
        // dying.
        player.setHealth(1f);
        player.setGameMode(GameType.SPECTATOR);

        player.sendSystemMessage(
                Component.literal("Tu es a terre. Ton allie doit tuer ton zombie de revive.")
                        .withStyle(ChatFormatting.RED));
        for (ServerPlayer other : mgr.getRunPlayers(level)) {
            if (other.getUUID().equals(player.getUUID())) continue;
            other.sendSystemMessage(Component.literal(
                            "⚠ Votre allie " + player.getName().getString() +
                                    " est mort, allez le reanimer!")
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
        }

        // create can return null; in that case no zombie is linked, but the team wipe check below
        // still runs.
        Zombie zombie = EntityType.ZOMBIE.create(level);
        if (zombie != null) {
            // The tags let WaveManager count the zombie as a wave mob and let ReviveManager
            // recognize it as a revive zombie.
            zombie.addTag(WaveManager.WAVE_MOB_TAG);
            zombie.addTag(ReviveManager.REVIVE_ZOMBIE_TAG);
            zombie.setCustomName(Component.literal("§a" + player.getName().getString()));
            zombie.setCustomNameVisible(true);
            // Keeps the zombie from despawning before the allies can reach it.
            zombie.setPersistenceRequired();
            zombie.moveTo(player.getX(), player.getY(), player.getZ(),
                    player.getYRot(), player.getXRot());
            // The base max health is set before setHealth so that the 14 is not clamped to a lower
            // default maximum.
            if (zombie.getAttribute(Attributes.MAX_HEALTH) != null)
                zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(14.0d);
            zombie.setHealth(14f);
            if (zombie.getAttribute(Attributes.ATTACK_DAMAGE) != null)
                zombie.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(2.0d);

            level.addFreshEntity(zombie);
            // Glowing and team membership are applied after the entity is added. If no team named
            // rl_revive exists, the zombie still glows but without a team colour.
            zombie.setGlowingTag(true);
            Scoreboard sb = level.getScoreboard();
            PlayerTeam team = sb.getPlayerTeam("rl_revive");
            if (team != null) sb.addPlayerToTeam(zombie.getScoreboardName(), team);

            ReviveManager.link(player, zombie.getUUID());
            mgr.trackExtraWaveMob(zombie);
        }
        // Runs last, after the game-mode change and the link, so the wipe check sees this player
        // as downed.
        mgr.checkForTeamWipe(level);
    }
}
