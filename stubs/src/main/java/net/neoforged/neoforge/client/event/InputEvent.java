// Stand-in for NeoForge 21.1's InputEvent; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Key here carries no key code, scan code, action or modifiers, unlike NeoForge's.
 */
public abstract class InputEvent extends Event {
    /** A key pressed, posted after the open screen, if any, did not take it. */
    public static class Key extends InputEvent { }
}
