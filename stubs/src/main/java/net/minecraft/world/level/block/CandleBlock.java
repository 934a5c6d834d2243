// Stand-in for Minecraft 1.21.1's CandleBlock; not the game's code.
package net.minecraft.world.level.block;

public class CandleBlock extends Block {
    public CandleBlock(int textureColor) { super(textureColor); }
}
