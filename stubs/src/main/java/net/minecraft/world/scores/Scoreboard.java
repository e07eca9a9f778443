// Plain stand-in for Minecraft's net.minecraft.world.scores.Scoreboard, written for this mod: only the members the mod calls.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

/** Teams by name; an entry belongs to at most one team. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) { return teamsByName.get(name); }

    public boolean addPlayerToTeam(String playerName, PlayerTeam team) {
        PlayerTeam previous = teamsByPlayer.put(playerName, team);
        if (previous != null) previous.getPlayers().remove(playerName);
        team.getPlayers().add(playerName);
        return true;
    }
}
