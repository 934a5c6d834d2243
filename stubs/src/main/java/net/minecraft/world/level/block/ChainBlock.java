// Stand-in for Minecraft 1.21.1's ChainBlock; not the game's code.
package net.minecraft.world.level.block;

public class ChainBlock extends Block {
    public ChainBlock(int textureColor) { super(textureColor); }
}
