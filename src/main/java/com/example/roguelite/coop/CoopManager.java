/*
 * Keeps a symmetric, in-memory pairing of players by UUID: link writes both directions, unlink
 * removes both, and the queries read the same map. Lookups of the live mate go through the
 * server's player list, so they return null when the mate is offline.
 */
package com.example.roguelite.coop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class CoopManager {

    /**
     * Each pair is stored twice, A to B and B to A; the map is static, so it is shared by all
     * callers on the server.
     */
    private static final Map<UUID, UUID> LINKS = new HashMap<>();

    private CoopManager() {}

    public static void link(ServerPlayer leader, ServerPlayer mate) {
        UUID leaderId = leader.getUUID();
        UUID mateId = mate.getUUID();

        LINKS.put(leaderId, mateId);
        LINKS.put(mateId, leaderId);
    }

    public static void unlink(ServerPlayer player) {
        UUID uuid = player.getUUID();
        // remove returns the partner, so one lookup also clears the reverse entry; a player with
        // no link leaves the map unchanged.
        UUID other = LINKS.remove(uuid);
        if (other != null) {
            LINKS.remove(other);
        }
    }

    public static boolean areTeammates(ServerPlayer a, ServerPlayer b) {
        UUID ua = a.getUUID();
        UUID ub = b.getUUID();

        return Objects.equals(LINKS.get(ua), ub)
                && Objects.equals(LINKS.get(ub), ua);
    }

    public static ServerPlayer getMate(ServerPlayer player) {
        UUID other = LINKS.get(player.getUUID());
        if (other == null) return null;

        return player.server.getPlayerList().getPlayer(other);
    }

    public static boolean isInCoop(ServerPlayer player) {
        return LINKS.containsKey(player.getUUID());
    }

    public static List<ServerPlayer> getTeamPlayers(ServerPlayer leader) {
        List<ServerPlayer> result = new ArrayList<>();

        result.add(leader);

        ServerPlayer mate = getMate(leader);
        // The mate is added only when in the same level object as the leader, so a mate in another
        // dimension is left out.
        if (mate != null && mate.serverLevel() == leader.serverLevel()) {
            result.add(mate);
        }

        return result;
    }

    public static boolean isTeamLeader(ServerPlayer player) {
        // Les deux joueurs liés comptent comme leader.
        return isInCoop(player);
    }
}
