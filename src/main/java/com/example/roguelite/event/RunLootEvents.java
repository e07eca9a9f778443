package com.example.roguelite.event;

import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public class RunLootEvents {

    /**
     * Cancels all drops from wave mobs during an active run so no loot is given.
     */
    @SubscribeEvent
    public void onMobDrops(LivingDropsEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        WaveManager mgr = WaveManager.get(level);
        if (!mgr.isActive()) return;
        if (mgr.isWaveMob(mob)) {
            event.setCanceled(true);
        }
    }

    /**
     * Cancels XP orb drops from wave mobs during an active run.
     */
    @SubscribeEvent
    public void onMobXp(LivingExperienceDropEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        WaveManager mgr = WaveManager.get(level);
        if (!mgr.isActive()) return;
        if (mgr.isWaveMob(mob)) {
            event.setCanceled(true);
        }
    }
}
