// Plain stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus (a real NeoForge event bus, running from the start). */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
