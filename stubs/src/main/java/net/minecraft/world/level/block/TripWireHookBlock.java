// Stand-in for Minecraft 1.21.1's TripWireHookBlock; not the game's code.
package net.minecraft.world.level.block;

public class TripWireHookBlock extends Block {
    public TripWireHookBlock(int textureColor) { super(textureColor); }
}
