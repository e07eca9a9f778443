/*
 * Holds the latest stats sync from the server; any received sync marks the player as in a run
 * until clear resets both.
 */
package com.example.roguelite.client;

import com.example.roguelite.network.S2CSyncPlayerStatsPayload;

/**
 * Stores the last received player stats on the client side.
 */
public final class ClientStatsData {

    private static S2CSyncPlayerStatsPayload current = null;
    private static boolean inRun = false;

    private ClientStatsData() {
    }

    public static void update(S2CSyncPlayerStatsPayload payload) {
        current = payload;
        // ClientEvents ignores C and V unless this flag is set.
        inRun = true;
    }

    public static void clear() {
        current = null;
        inRun = false;
    }

    public static S2CSyncPlayerStatsPayload get() {
        return current;
    }

    public static boolean isInRun() {
        return inRun;
    }
}
