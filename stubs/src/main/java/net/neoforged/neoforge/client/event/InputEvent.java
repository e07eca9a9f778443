// Plain stand-in for NeoForge's net.neoforged.neoforge.client.event.InputEvent, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Client input events, posted on NeoForge.EVENT_BUS. */
public abstract class InputEvent extends Event {
    protected InputEvent() {
    }

    /**
     * Posted when a key is pressed or released. The mod reads the key state
     * through InputConstants.isKeyDown, so the arguments are not kept.
     */
    public static class Key extends InputEvent {
        public Key(int key, int scanCode, int action, int modifiers) {
        }
    }
}
