// Plain stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam, written for this mod: only the members the mod calls.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A named team of scoreboard names (players' names, other entities' UUIDs). */
public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() { return name; }

    public Collection<String> getPlayers() { return players; }
}
