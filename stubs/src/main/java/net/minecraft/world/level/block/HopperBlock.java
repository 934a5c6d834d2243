// Stand-in for Minecraft 1.21.1's HopperBlock; not the game's code.
package net.minecraft.world.level.block;

public class HopperBlock extends Block {
    public HopperBlock(int textureColor) { super(textureColor); }
}
