/*
 * Handles NeoForge events on server levels only. After each level tick, it advances that level's
 * WaveManager. While a wave is active, each mob joining the level that the manager counts as a
 * wave mob is put out and made persistent.
 */
package com.example.roguelite.wave;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class WaveEvents {

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        // Client-side levels fall through here, so wave logic runs only on the server.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        WaveManager.get(serverLevel).tick(serverLevel);
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        WaveManager manager = WaveManager.get(serverLevel);

        if (!manager.isActive()) {
            return;
        }

        Entity entity = event.getEntity();

        if (!(entity instanceof Mob mob)) {
            return;
        }

        // Natural spawns and other mobs keep their normal fire and despawn behaviour.
        if (!manager.isWaveMob(mob)) {
            return;
        }

        // Puts out any fire, such as from spawning in daylight, before the mob fights.
        mob.clearFire();
        mob.setRemainingFireTicks(0);

        // Evita despawn natural.
        mob.setPersistenceRequired();
    }
}
