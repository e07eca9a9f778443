// Plain stand-in for NeoForge's net.neoforged.neoforge.registries.RegisterEvent, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/** Posted once on the mod bus at start; DeferredRegisters register their entries when they receive it. */
public class RegisterEvent extends Event {
    public RegisterEvent() {
    }
}
