// Stand-in for Minecraft 1.21.1's Options; not the game's code.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
