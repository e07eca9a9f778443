/*
 * Hands out one RunPlayerStats per player UUID, creating it on first get; reset goes through get,
 * so it also creates an entry before zeroing it.
 */
package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class RunPlayerStatsManager {
    private static final Map<UUID, RunPlayerStats> DATA = new HashMap<>();

    private RunPlayerStatsManager() {
    }

    public static RunPlayerStats get(ServerPlayer player) {
        return DATA.computeIfAbsent(player.getUUID(), id -> new RunPlayerStats());
    }

    public static void reset(ServerPlayer player) {
        get(player).reset();
    }
}
