// Stand-in for Minecraft 1.21.1's Window: its GUI-scaled size, and the shift key; not the game's code.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;
    /**
     * The tests set this; the game reads the shift key from GLFW.
     */
    public boolean shiftDown;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }
}
