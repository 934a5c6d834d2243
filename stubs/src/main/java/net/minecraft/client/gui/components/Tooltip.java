// Stand-in for Minecraft 1.21.1's Tooltip; not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    /**
     * The message is dropped; the game's tooltip keeps and shows it.
     */
    public static Tooltip create(Component message) { return new Tooltip(); }
}
