/*
 * Remembers which player set each target burning, mapping target UUID to player UUID; a later
 * markBurning for the same target replaces the owner, and getOwner returns null once the target is
 * cleared.
 */
package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FireSwordManager {
    private static final Map<UUID, UUID> BURNING_TARGET_TO_PLAYER = new HashMap<>();

    private FireSwordManager() {
    }

    public static void markBurning(UUID targetUuid, UUID playerUuid) {
        BURNING_TARGET_TO_PLAYER.put(targetUuid, playerUuid);
    }

    public static UUID getOwner(UUID targetUuid) {
        return BURNING_TARGET_TO_PLAYER.get(targetUuid);
    }

    public static void clear(UUID targetUuid) {
        BURNING_TARGET_TO_PLAYER.remove(targetUuid);
    }
}
