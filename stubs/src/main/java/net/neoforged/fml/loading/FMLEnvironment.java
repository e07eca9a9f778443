// Plain stand-in for FML's net.neoforged.fml.loading.FMLEnvironment, written for this mod: only the members the mod calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/**
 * Unlike FML's, dist here is not final.
 */
public class FMLEnvironment {
    /** The side this process runs; set by the game's start (Main). */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
