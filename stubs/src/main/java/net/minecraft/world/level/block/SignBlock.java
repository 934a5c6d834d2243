// Stand-in for Minecraft 1.21.1's SignBlock; not the game's code.
package net.minecraft.world.level.block;

public class SignBlock extends Block {
    public SignBlock(int textureColor) { super(textureColor); }
}
