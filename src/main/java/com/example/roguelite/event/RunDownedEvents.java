package com.example.roguelite.event;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;

public class RunDownedEvents {

    private static final java.util.Set<java.util.UUID> HAS_USED_PERMA_REVIVE = new java.util.HashSet<>();

    public static void markPermaReviveUsed(java.util.UUID playerUuid) {
        HAS_USED_PERMA_REVIVE.add(playerUuid);
    }

    public static void resetAll() {
        HAS_USED_PERMA_REVIVE.clear();
    }

    public static boolean hasUsedPermaRevive(java.util.UUID playerUuid) {
        return HAS_USED_PERMA_REVIVE.contains(playerUuid);
    }

    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.LOWEST)
    public void onIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player)) return;
        if (!(player.level() instanceof net.minecraft.server.level.ServerLevel level)) return;
        com.example.roguelite.wave.WaveManager mgr =
                com.example.roguelite.wave.WaveManager.get(level);
        if (!mgr.isActive()) return;
        if (!mgr.isRunPlayer(player)) return;

        if (com.example.roguelite.revive.ReviveManager.isDowned(player)) {
            event.setCanceled(true);
            return;
        }

        float amount = event.getAmount();
        if (player.getHealth() + player.getAbsorptionAmount() - amount > 0f) return;

        event.setCanceled(true);

        // 1) Priorité à Dernier Rempart
        if (com.example.roguelite.artifact.ArtifactManager.hasArtifact(player,
                com.example.roguelite.artifact.ArtifactType.DERNIER_REMPART)
                && com.example.roguelite.artifact.ArtifactManager
                .isDernierRempartReady(player.getUUID())) {

            com.example.roguelite.artifact.ArtifactManager
                    .activateDernierRempart(player.getUUID());
            player.setHealth(player.getHealth());
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                    player.getX(), player.getY() + 1, player.getZ(),
                    20, 0.5D, 1.0D, 0.5D, 0.05D);
            player.sendSystemMessage(Component.literal(
                            "⛨ Dernier Rempart ! Immunite 2 secondes !")
                    .withStyle(net.minecraft.ChatFormatting.AQUA,
                            net.minecraft.ChatFormatting.BOLD));
            return;
        }

// 2) Revive permanent
        com.example.roguelite.meta.PlayerMeta meta =
                com.example.roguelite.meta.MetaSavedData.get(level).getOrCreate(player.getUUID());
        if (meta.getReviveLevel() > 0 && !hasUsedPermaRevive(player.getUUID())) {
            markPermaReviveUsed(player.getUUID());
            float ratio = meta.getReviveLevel() >= 2 ? 1.0f : 0.5f;
            float healAmount = Math.max(4f, player.getMaxHealth() * ratio);
            player.setHealth(healAmount);

            level.sendParticles(net.minecraft.core.particles.ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(), player.getY() + 1, player.getZ(),
                    30, 0.5D, 1.0D, 0.5D, 0.1D);
            level.playSound(null, player.blockPosition(),
                    net.minecraft.sounds.SoundEvents.TOTEM_USE,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);

            player.sendSystemMessage(Component.literal(
                            "❤ Revive ! Ressuscite a " + (int)(healAmount / 2f) + " coeurs !")
                    .withStyle(net.minecraft.ChatFormatting.GREEN,
                            net.minecraft.ChatFormatting.BOLD));

            for (net.minecraft.server.level.ServerPlayer other : mgr.getRunPlayersPublic(level)) {
                if (other.getUUID().equals(player.getUUID())) continue;
                other.sendSystemMessage(Component.literal(
                        "❤ " + player.getName().getString() + " a utilise son revive !")
                        .withStyle(net.minecraft.ChatFormatting.GREEN));
            }
            return;
        }

// 3) Coeur de Phoenix
        boolean canUsePhoenix = meta.getReviveLevel() == 0 || hasUsedPermaRevive(player.getUUID());
        if (com.example.roguelite.artifact.ArtifactManager.hasArtifact(player,
                com.example.roguelite.artifact.ArtifactType.COEUR_PHOENIX)
                && com.example.roguelite.artifact.ArtifactManager.isPhoenixAvailable(player.getUUID())
                && canUsePhoenix) {

            com.example.roguelite.artifact.ArtifactManager.usePhoenix(player.getUUID());
            float healAmount = player.getMaxHealth() * 0.30f;
            player.setHealth(healAmount);

            level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                    player.getX(), player.getY() + 1, player.getZ(),
                    40, 0.5D, 1.0D, 0.5D, 0.1D);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(), player.getY() + 1, player.getZ(),
                    30, 0.5D, 1.0D, 0.5D, 0.1D);
            level.playSound(null, player.blockPosition(),
                    net.minecraft.sounds.SoundEvents.TOTEM_USE,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);

            player.sendSystemMessage(Component.literal(
                            "❤ Coeur de Phoenix ! Ressuscite a " + (int)(healAmount / 2f) + " coeurs !")
                    .withStyle(net.minecraft.ChatFormatting.GOLD,
                            net.minecraft.ChatFormatting.BOLD));

            for (net.minecraft.server.level.ServerPlayer other : mgr.getRunPlayersPublic(level)) {
                if (other.getUUID().equals(player.getUUID())) continue;
                other.sendSystemMessage(Component.literal(
                        "❤ " + player.getName().getString() + " a utilise son Coeur de Phoenix !")
                        .withStyle(net.minecraft.ChatFormatting.GOLD));
            }
            return;
        }

// 4) DownedState classique
        downPlayer(level, player, mgr);
    }

    private void downPlayer(net.minecraft.server.level.ServerLevel level,
                            net.minecraft.server.level.ServerPlayer player,
                            com.example.roguelite.wave.WaveManager mgr) {
        player.setHealth(1f);
        player.setGameMode(net.minecraft.world.level.GameType.SPECTATOR);

        player.sendSystemMessage(
                Component.literal("Tu es a terre. Ton allie doit tuer ton zombie de revive.")
                        .withStyle(net.minecraft.ChatFormatting.RED));
        for (net.minecraft.server.level.ServerPlayer other : mgr.getRunPlayersPublic(level)) {
            if (other.getUUID().equals(player.getUUID())) continue;
            other.sendSystemMessage(Component.literal(
                            "⚠ Votre allie " + player.getName().getString() +
                                    " est mort, allez le reanimer!")
                    .withStyle(net.minecraft.ChatFormatting.RED, net.minecraft.ChatFormatting.BOLD));
        }

        net.minecraft.world.entity.monster.Zombie zombie =
                net.minecraft.world.entity.EntityType.ZOMBIE.create(level);
        if (zombie != null) {
            zombie.addTag("roguelite_wave_mob");
            zombie.addTag("roguelite_revive_zombie");
            zombie.setCustomName(Component.literal("§a" + player.getName().getString()));
            zombie.setCustomNameVisible(true);
            zombie.setPersistenceRequired();
            zombie.moveTo(player.getX(), player.getY(), player.getZ(),
                    player.getYRot(), player.getXRot());
            if (zombie.getAttribute(
                    net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH) != null)
                zombie.getAttribute(
                        net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH)
                        .setBaseValue(14.0d);
            zombie.setHealth(14f);
            if (zombie.getAttribute(
                    net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE) != null)
                zombie.getAttribute(
                        net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE)
                        .setBaseValue(2.0d);

            level.addFreshEntity(zombie);
            zombie.setGlowingTag(true);
            net.minecraft.world.scores.Scoreboard sb = level.getScoreboard();
            net.minecraft.world.scores.PlayerTeam team = sb.getPlayerTeam("rl_revive");
            if (team != null) sb.addPlayerToTeam(zombie.getScoreboardName(), team);

            com.example.roguelite.revive.ReviveManager.link(player, zombie.getUUID());
            mgr.trackExtraWaveMob(zombie);
        }
        mgr.checkForTeamWipe(level);
    }
}
