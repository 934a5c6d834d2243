// Stand-in for Minecraft 1.21.1's KeyboardHandler: the clipboard, shown on standard output when set; not the game's code.
package net.minecraft.client;

public class KeyboardHandler {
    /**
     * Prints the text; the game sets the system clipboard.
     */
    public void setClipboard(String text) {
        System.out.println("clipboard: " + text);
    }
}
