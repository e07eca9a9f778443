// Plain stand-in for Minecraft's net.minecraft.commands.CommandSourceStack, written for this mod: only the members the mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player, or the server console when the entity is null. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;

    /** Glue: the host's start builds the source for the current player (null: the console). */
    public CommandSourceStack(MinecraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return entity instanceof ServerPlayer player ? player.serverLevel() : server.overworld();
    }

    /** The feedback goes to the player's chat (or the console); nobody else is told in this stand-in. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        tell(message.get());
    }

    public void sendFailure(Component message) {
        // Sent unstyled here; the game shows failures in red.
        tell(message);
    }

    private void tell(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        } else {
            System.out.println(message.getString());
        }
    }
}
