/*
 * Stores each player's chosen run class and whether a choice is open. offerChoice opens a choice,
 * and pick succeeds only while one is open and consumes it. Lookups fall back to SWORDSMAN for
 * players with no stored class, and reset clears both the class and any open choice.
 */
package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class RunClassManager {
    private static final Map<UUID, RunClassType> CLASS = new HashMap<>();
    private static final Set<UUID> PENDING = new HashSet<>();

    private RunClassManager() {
    }

    public static void offerChoice(ServerPlayer player) {
        PENDING.add(player.getUUID());
    }

    public static boolean hasPendingChoice(ServerPlayer player) {
        return PENDING.contains(player.getUUID());
    }

    public static boolean pick(ServerPlayer player, RunClassType type) {
        // Set.remove returns false when no choice was offered, so a second pick after a successful
        // one is rejected and leaves the stored class unchanged.
        if (!PENDING.remove(player.getUUID())) {
            return false;
        }
        CLASS.put(player.getUUID(), type);
        return true;
    }

    public static RunClassType getPlayerClass(ServerPlayer player) {
        // A player who never picked, or was reset, reads as SWORDSMAN, so isSwordsman is true for
        // them.
        return CLASS.getOrDefault(player.getUUID(), RunClassType.SWORDSMAN);
    }

    public static RunClassType getPlayerClassByUuid(UUID uuid) {
        return CLASS.getOrDefault(uuid, RunClassType.SWORDSMAN);
    }
    public static boolean isArcher(ServerPlayer player) {
        return getPlayerClass(player) == RunClassType.ARCHER;
    }

    public static boolean isSwordsman(ServerPlayer player) {
        return getPlayerClass(player) == RunClassType.SWORDSMAN;
    }
    public static boolean isChad(ServerPlayer player) {
        return getPlayerClass(player) == RunClassType.CHAD;
    }
    public static boolean isCactus(ServerPlayer player) {
        return getPlayerClass(player) == RunClassType.CACTUS;
    }

    public static void reset(ServerPlayer player) {
        CLASS.remove(player.getUUID());
        PENDING.remove(player.getUUID());
    }

    public static void resetAll(Iterable<ServerPlayer> players) {
        for (ServerPlayer p : players) {
            reset(p);
        }
    }
}
