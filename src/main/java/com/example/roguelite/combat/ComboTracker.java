/*
 * Counts consecutive hits a player lands on the same target, holding each player's last target and
 * running count in two static maps that hit and reset keep in step.
 */
package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ComboTracker {
    private static final Map<UUID, UUID> LAST_TARGET = new HashMap<>();
    private static final Map<UUID, Integer> COMBO_COUNT = new HashMap<>();

    private ComboTracker() {
    }

    public static int hit(UUID playerUuid, UUID targetUuid) {
        UUID lastTarget = LAST_TARGET.get(playerUuid);
        // Hitting targets A, A, B returns 1, 2, then 1, since a new target restarts the count and
        // becomes the remembered one.
        if (lastTarget != null && lastTarget.equals(targetUuid)) {
            int count = COMBO_COUNT.getOrDefault(playerUuid, 1) + 1;
            COMBO_COUNT.put(playerUuid, count);
            return count;
        } else {
            LAST_TARGET.put(playerUuid, targetUuid);
            COMBO_COUNT.put(playerUuid, 1);
            return 1;
        }
    }

    public static void reset(UUID playerUuid) {
        LAST_TARGET.remove(playerUuid);
        COMBO_COUNT.remove(playerUuid);
    }

    public static void clearAll() {
        LAST_TARGET.clear();
        COMBO_COUNT.clear();
    }
}
