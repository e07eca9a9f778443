// Plain stand-in for Minecraft's net.minecraft.server.MinecraftServer, written for this mod: only the members the mod calls.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The integrated server: one overworld, its players, its saved data under {@code runDir/data}. */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path runDir) {
        this.overworld = new ServerLevel(this, runDir.resolve("data"));
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    /** Glue: one server tick (the overworld's). */
    public void tickServer() {
        overworld.tick(() -> true);
    }

    /** Glue: the player of that name, joined now (survival, at spawn) unless he already is. */
    public ServerPlayer joinPlayer(String name) {
        ServerPlayer existing = playerList.getPlayerByName(name);
        if (existing != null) return existing;
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = newPlayer(uuid, name);
        playerList.getPlayers().add(player);
        overworld.addNewPlayer(player);
        return player;
    }

    /** Glue: the death screen's respawn — a new player object for the same profile, at spawn, full health. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer fresh = newPlayer(old.getUUID(), old.getName().getString());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        List<ServerPlayer> players = playerList.getPlayers();
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, fresh);
        else players.add(fresh);
        overworld.removePlayer(old);
        overworld.addNewPlayer(fresh);
        return fresh;
    }

    /** Glue: writes the saved data. */
    public void saveAll() {
        overworld.getDataStorage().save();
    }

    private ServerPlayer newPlayer(UUID uuid, String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, uuid, name);
        int y = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0);
        player.moveTo(0.5, y, 0.5, 0.0f, 0.0f);
        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        return player;
    }
}
