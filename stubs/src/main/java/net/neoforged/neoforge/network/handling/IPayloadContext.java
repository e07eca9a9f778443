// Plain stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: its direction and the receiving side's player. */
public interface IPayloadContext {
    Player player();

    PacketFlow flow();

    /** Runs the task on the game thread; this stand-in has one thread, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
