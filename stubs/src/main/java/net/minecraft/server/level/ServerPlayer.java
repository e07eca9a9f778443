// Plain stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, written for this mod: only the members the mod calls.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** The server's player. Its chat goes to standard output as "[name] text". */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;

    /** Glue constructor (vanilla's takes a GameProfile): the player {@code name} with that UUID, in {@code level}. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void sendSystemMessage(Component message) {
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    public GameType getGameMode() { return gameMode; }

    public boolean setGameMode(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
    }

    /** As vanilla, the death message goes to chat; the player stays (at 0 health) until he respawns. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!dead) return;
        Entity killer = source.getEntity();
        System.out.println(getName().getString() + " died" + (killer != null && killer != this
                ? " (killed by " + killer.getName().getString() + ")" : ""));
    }
}
