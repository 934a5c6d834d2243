// Stand-in for NeoForge 21.1's FMLClientSetupEvent; not NeoForge's code.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/**
 * This stub has no enqueueWork, unlike NeoForge's.
 */
public class FMLClientSetupEvent extends Event { }
