/*
 * Mod entry point: the loader constructs it with the mod event bus, which receives the block and
 * item registrations and the network payload registrar. Every gameplay handler object is
 * registered on the game-wide NeoForge event bus. Each handler is instantiated once here, so any
 * instance fields it keeps are shared by all worlds and players for the whole session. Client-only
 * handlers are added last, and only on the client distribution.
 */
package com.example.roguelite;

import com.example.roguelite.command.ModCommands;
import com.example.roguelite.event.ArtifactCombatEvents;
import com.example.roguelite.event.ArtifactThornsEvents;
import com.example.roguelite.event.ArtifactTickEvents;
import com.example.roguelite.event.CoopEvents;
import com.example.roguelite.event.RunArmorEvents;
import com.example.roguelite.event.RunBleedTickEvents;
import com.example.roguelite.event.RunBlockRulesEvents;
import com.example.roguelite.event.RunCombatProcEvents;
import com.example.roguelite.event.RunDeathEvents;
import com.example.roguelite.event.RunDodgeThornsEvents;
import com.example.roguelite.event.RunDownedEvents;
import com.example.roguelite.event.RunFireSwordEvents;
import com.example.roguelite.event.RunFoodEvents;
import com.example.roguelite.event.RunKillExplosionEvents;
import com.example.roguelite.event.RunLifestealEvents;
import com.example.roguelite.event.RunLootEvents;
import com.example.roguelite.event.RunPlayerStatEvents;
import com.example.roguelite.event.RunPoisonZombieEvents;
import com.example.roguelite.event.RunReviveEvents;
import com.example.roguelite.event.RunShieldEvents;
import com.example.roguelite.init.ModBlocks;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.meta.MetaEvents;
import com.example.roguelite.network.ModPayloads;
import com.example.roguelite.resource.RunResourceEvents;
import com.example.roguelite.wave.WaveEvents;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod(RogueliteMod.MOD_ID)
public class RogueliteMod {
    public static final String MOD_ID = "roguelite";

    /**
     * The loader calls this once, at mod construction; modEventBus is the mod-specific bus,
     * distinct from NeoForge.EVENT_BUS used for gameplay events below.
     */
    public RogueliteMod(IEventBus modEventBus) {

        // Block and item registration gets the mod bus, not the game bus, because registry events
        // are posted on the mod bus.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);

        // Enregistrement des payloads réseau
        modEventBus.register(new ModPayloads());

        // Enregistrement des EventBus handlers (NeoForge EVENT_BUS)
        NeoForge.EVENT_BUS.register(new WaveEvents());
        NeoForge.EVENT_BUS.register(new RunResourceEvents());
        NeoForge.EVENT_BUS.register(new RunBlockRulesEvents());
        NeoForge.EVENT_BUS.register(new RunPlayerStatEvents());
        NeoForge.EVENT_BUS.register(new CoopEvents());
        NeoForge.EVENT_BUS.register(new MetaEvents());
        NeoForge.EVENT_BUS.register(new ModCommands());

        // Each handler below is a separate new instance, so none shares instance fields with
        // another.
        NeoForge.EVENT_BUS.register(new RunDeathEvents());
        NeoForge.EVENT_BUS.register(new RunDownedEvents());
        NeoForge.EVENT_BUS.register(new RunReviveEvents());
        NeoForge.EVENT_BUS.register(new RunFireSwordEvents());
        NeoForge.EVENT_BUS.register(new RunShieldEvents());
        NeoForge.EVENT_BUS.register(new RunCombatProcEvents());
        NeoForge.EVENT_BUS.register(new RunBleedTickEvents());
        NeoForge.EVENT_BUS.register(new RunKillExplosionEvents());
        NeoForge.EVENT_BUS.register(new RunFoodEvents());
        NeoForge.EVENT_BUS.register(new RunLootEvents());
        NeoForge.EVENT_BUS.register(new RunArmorEvents());
        NeoForge.EVENT_BUS.register(new RunLifestealEvents());
        NeoForge.EVENT_BUS.register(new ArtifactTickEvents());
        NeoForge.EVENT_BUS.register(new ArtifactThornsEvents());
        NeoForge.EVENT_BUS.register(new ArtifactCombatEvents());
        NeoForge.EVENT_BUS.register(new RunDodgeThornsEvents());
        NeoForge.EVENT_BUS.register(new RunPoisonZombieEvents());

        // Côté client uniquement
        if (FMLEnvironment.dist == Dist.CLIENT) {
            try {
                // The client class is loaded by name, and only inside this branch, so a dedicated
                // server never resolves it. Any exception from lookup, constructor access or
                // instantiation is swallowed, and client handlers are then simply not registered,
                // with no log line.
                NeoForge.EVENT_BUS.register(
                    Class.forName("com.example.roguelite.client.ClientEvents")
                        .getDeclaredConstructor().newInstance()
                );
            } catch (Exception ignored) {}
        }
    }
}
