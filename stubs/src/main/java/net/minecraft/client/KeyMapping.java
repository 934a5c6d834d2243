// Stand-in for Minecraft 1.21.1's KeyMapping: a named key that counts its presses; not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int keyCode() { return keyCode; }

    /** A press of its key, as the game counts it when no screen is open. */
    public void click() { clickCount++; }

    /** True once for each press. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
