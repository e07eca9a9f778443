// Plain stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap, written for this mod: only the members the mod calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Every type reads the same in this stand-in: the first air block above the highest non-air block. */
    public enum Types {
        WORLD_SURFACE,
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES
    }
}
