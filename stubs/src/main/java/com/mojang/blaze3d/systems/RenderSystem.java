// Stand-in for Minecraft 1.21.1's RenderSystem: GPU state, which the stand-in has none of; not the game's code.
package com.mojang.blaze3d.systems;

import org.joml.Vector3f;

/**
 * Empty bodies; the game's calls change GPU state.
 */
public class RenderSystem {
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void setShaderLights(Vector3f light0, Vector3f light1) { }
}
