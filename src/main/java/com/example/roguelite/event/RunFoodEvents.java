/*
 * Keeps run players permanently fed: after each server-side player tick, it checks the level's
 * wave manager and, while a run is active and includes the player, refills hunger and saturation
 * and clears exhaustion.
 */
package com.example.roguelite.event;

import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class RunFoodEvents {

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side ticks are skipped, so only the server's food data is changed.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager mgr = WaveManager.get(level);
        if (!mgr.isActive()) return;
        if (!mgr.isRunPlayer(player)) return;

        player.getFoodData().setFoodLevel(20);
        player.getFoodData().setSaturation(20f);
        // Resetting exhaustion every tick stops it from building up and draining saturation or
        // hunger between ticks.
        player.getFoodData().setExhaustion(0f);
    }
}
