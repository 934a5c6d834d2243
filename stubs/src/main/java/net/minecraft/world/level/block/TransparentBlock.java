// Stand-in for Minecraft 1.21.1's TransparentBlock; not the game's code.
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
    public TransparentBlock(int textureColor) { super(textureColor); }
}
