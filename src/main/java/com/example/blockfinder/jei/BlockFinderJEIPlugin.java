/*
 * Registers with JEI as a plugin and holds the JEI runtime in a public static field only while JEI
 * reports it available, setting it back to null when JEI withdraws it, so other classes must
 * null-check it before use.
 */
package com.example.blockfinder.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class BlockFinderJEIPlugin implements IModPlugin {
    // Runtime JEI instance, accessible throughout the mod
    public static IJeiRuntime jeiRuntime = null;

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("blockfinder", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        jeiRuntime = runtime;
    }

    @Override
    public void onRuntimeUnavailable() {
        jeiRuntime = null;
    }
}
