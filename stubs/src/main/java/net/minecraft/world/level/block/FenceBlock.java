// Stand-in for Minecraft 1.21.1's FenceBlock; not the game's code.
package net.minecraft.world.level.block;

public class FenceBlock extends Block {
    public FenceBlock(int textureColor) { super(textureColor); }
}
