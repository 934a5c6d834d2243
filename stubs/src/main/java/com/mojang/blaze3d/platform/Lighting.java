// Stand-in for Minecraft 1.21.1's Lighting: GPU state, which the stand-in has none of; not the game's code.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void setupForFlatItems() { }
}
