// Stand-in for Minecraft 1.21.1's LeverBlock; not the game's code.
package net.minecraft.world.level.block;

public class LeverBlock extends Block {
    public LeverBlock(int textureColor) { super(textureColor); }
}
