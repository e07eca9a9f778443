/*
 * When an entity with the revive zombie tag dies on the server, looks up the downed player linked
 * to it through ReviveManager and removes the link. If that player is online, they come back at
 * the zombie's position with health set by their meta revive level. WaveManager is told of the
 * kill whether or not the player is online.
 */
package com.example.roguelite.event;

import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.revive.ReviveManager;
import com.example.roguelite.wave.WaveManager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Handles revive zombie death — restores player to their body position.
 */
public class RunReviveEvents {

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        Entity dead = event.getEntity();
        if (!(dead.level() instanceof ServerLevel level)) return;

        // Check if it's a revive zombie
        if (!dead.getTags().contains(ReviveManager.REVIVE_ZOMBIE_TAG)) return;

        UUID playerUUID = ReviveManager.getPlayerForZombie(dead.getUUID());
        // With no linked player the handler returns here, before WaveManager is notified.
        if (playerUUID == null) return;

        ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerUUID);
        // The link is removed before any revive work, even when the player is offline, so no
        // mapping for this zombie remains.
        ReviveManager.unlinkByZombie(dead.getUUID());

        if (player != null) {
            // Revive the player at zombie's position
            MetaSavedData meta = MetaSavedData.get(level);
            PlayerMeta pm = meta.getOrCreate(player.getUUID());
            // Revive level 1 restores 50% of max health, level 2 restores 100%, and any other
            // level restores 35%.
            float healPct = switch (pm.getReviveLevel()) {
                case 1 -> 0.50f;
                case 2 -> 1.00f;
                default -> 0.35f;
            };
            // Teleport to zombie's position and make survival
            player.setGameMode(GameType.SURVIVAL);
            player.teleportTo(level, dead.getX(), dead.getY(), dead.getZ(),
                    player.getYRot(), player.getXRot());
            // At least 4 health is set: 20 max HP at 35% gives 7, while 10 max HP gives 3.5, which
            // is raised to 4.
            player.setHealth(Math.max(4f, player.getMaxHealth() * healPct));
            player.sendSystemMessage(Component.literal("Tu as ete reanime !"));
            // A null player argument plays the totem sound to nearby players, the revived player
            // included.
            level.playSound(null, player.blockPosition(),
                    SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        // Notify wave manager
        WaveManager.get(level).onReviveZombieKilled(level);
    }
}
