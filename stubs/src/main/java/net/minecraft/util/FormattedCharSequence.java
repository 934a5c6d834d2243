// Stand-in for Minecraft 1.21.1's FormattedCharSequence: one line of text laid out by the Font; not the game's code.
package net.minecraft.util;

public interface FormattedCharSequence {
    /**
     * The game's interface has no text(); it gives characters only through accept with a sink.
     */
    String text();
}
