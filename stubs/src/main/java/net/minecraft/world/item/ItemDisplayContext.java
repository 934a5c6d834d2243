// Stand-in for Minecraft 1.21.1's ItemDisplayContext; not the game's code.
package net.minecraft.world.item;

/**
 * Only NONE here; the game's enum also has GUI, GROUND, FIXED and the hand contexts.
 */
public enum ItemDisplayContext { NONE }
