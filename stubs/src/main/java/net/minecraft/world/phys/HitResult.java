// Stand-in for Minecraft 1.21.1's HitResult: what the crosshair aims at; not the game's code.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    public abstract Type getType();
}
