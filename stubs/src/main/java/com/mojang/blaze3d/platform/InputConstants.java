// Stand-in for Minecraft 1.21.1's InputConstants: the game's (GLFW's) key codes; not the game's code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_C = 67;
    public static final int KEY_H = 72;
    public static final int KEY_R = 82;
    public static final int KEY_U = 85;
    public static final int KEY_V = 86;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
