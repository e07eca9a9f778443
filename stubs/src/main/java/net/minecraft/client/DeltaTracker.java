// Plain stand-in for Minecraft's net.minecraft.client.DeltaTracker, written for this mod: only the members the mod calls.
package net.minecraft.client;

/** The fraction of a tick elapsed at a frame. */
public interface DeltaTracker {
    DeltaTracker ONE = ignored -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
