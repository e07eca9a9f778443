/*
 * Keeps a two-way link between downed players and their zombies by UUID, in static maps shared by
 * every caller in the server process. link writes both directions. unlinkByZombie and clearPlayer
 * each remove from one map and use the removed value to delete the mirror entry, so one call
 * clears both sides. A player counts as downed exactly while the player-to-zombie map holds their
 * UUID.
 */
package com.example.roguelite.revive;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class ReviveManager {

    public static final String REVIVE_ZOMBIE_TAG = "roguelite_revive_zombie";

    /**
     * The two maps mirror each other and must be changed together.
     */
    private static final Map<UUID, UUID> DOWNED_PLAYER_TO_ZOMBIE = new HashMap<>();
    private static final Map<UUID, UUID> ZOMBIE_TO_DOWNED_PLAYER = new HashMap<>();

    private ReviveManager() {
    }

    public static void link(ServerPlayer downedPlayer, UUID zombieUuid) {
        DOWNED_PLAYER_TO_ZOMBIE.put(downedPlayer.getUUID(), zombieUuid);
        ZOMBIE_TO_DOWNED_PLAYER.put(zombieUuid, downedPlayer.getUUID());
    }

    public static void unlinkByZombie(UUID zombieUuid) {
        // remove returns the old player UUID, or null if the zombie was never linked.
        UUID playerUuid = ZOMBIE_TO_DOWNED_PLAYER.remove(zombieUuid);

        if (playerUuid != null) {
            DOWNED_PLAYER_TO_ZOMBIE.remove(playerUuid);
        }
    }

    /**
     * Returns null when the player has no linked zombie.
     */
    public static UUID getZombieForPlayer(ServerPlayer player) {
        return DOWNED_PLAYER_TO_ZOMBIE.get(player.getUUID());
    }

    public static UUID getPlayerForZombie(UUID zombieUuid) {
        return ZOMBIE_TO_DOWNED_PLAYER.get(zombieUuid);
    }

    public static boolean isDowned(ServerPlayer player) {
        return DOWNED_PLAYER_TO_ZOMBIE.containsKey(player.getUUID());
    }

    public static void clearPlayer(ServerPlayer player) {
        UUID zombieUuid = DOWNED_PLAYER_TO_ZOMBIE.remove(player.getUUID());

        if (zombieUuid != null) {
            ZOMBIE_TO_DOWNED_PLAYER.remove(zombieUuid);
        }
    }

    /**
     * Empties both maps at once, for example when a whole run ends.
     */
    public static void clearAll() {
        DOWNED_PLAYER_TO_ZOMBIE.clear();
        ZOMBIE_TO_DOWNED_PLAYER.clear();
    }
}
