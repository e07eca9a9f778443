// Plain stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written for this mod: only the members the mod calls.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Glue: the host's one level, its saved data under {@code dataDir}. */
    public ServerLevel(MinecraftServer server, Path dataDir) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir, registryAccess());
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public HolderLookup.Provider registryAccess() { return registries; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public List<ServerPlayer> players() { return players; }

    /** Adds a player to the level (EntityJoinLevelEvent as for any entity). */
    public void addNewPlayer(ServerPlayer player) {
        if (addFreshEntity(player)) players.add(player);
    }

    /** Glue: takes a player out of the level (respawn replaces him by a new object). */
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities) {
            if (!entity.isRemoved() && entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved()) all.add(entity);
        }
        return all;
    }

    /**
     * One tick: every entity not removed ticks, removed ones are dropped (players leave only through
     * {@link #removePlayer}), then LevelTickEvent.Pre/Post, then PlayerTickEvent.Pre/Post for each player.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(e -> e.isRemoved() && !(e instanceof ServerPlayer));
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
        for (ServerPlayer player : new ArrayList<>(players)) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    /** Nobody sees particles here: returns the number of players within 32 blocks, as vanilla counts them. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        int seen = 0;
        for (ServerPlayer player : players) {
            if (player.distanceToSqr(x, y, z) < 32 * 32) seen++;
        }
        return seen;
    }
}
