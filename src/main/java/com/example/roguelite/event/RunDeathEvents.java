/*
 * Ends the active run when any run player dies: every run player gets the loss reward added to
 * their saved meta coins along with a chat message, and then the run is stopped.
 */
package com.example.roguelite.event;

import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class RunDeathEvents {

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive()) return;
        if (!manager.isRunPlayer(player)) return;

        // Any run player dying ends the run; everyone gets the loss reward
        int reward = manager.computeRunLossReward();
        for (ServerPlayer p : manager.getRunPlayers(level)) {
            MetaSavedData data = MetaSavedData.get(p.serverLevel());
            PlayerMeta meta = data.getOrCreate(p.getUUID());
            meta.addCoins(reward);
            // Marks the saved data dirty so the added coins are written out.
            data.markDirty();
            p.sendSystemMessage(Component.literal("Run perdue. +" + reward + " coins permanents."));
        }

        // Stopped last so that computeRunLossReward and getRunPlayers above still see the run's
        // state.
        manager.stopRun(level);
    }
}
