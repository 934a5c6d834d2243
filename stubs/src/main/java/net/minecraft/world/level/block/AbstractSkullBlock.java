// Stand-in for Minecraft 1.21.1's AbstractSkullBlock; not the game's code.
package net.minecraft.world.level.block;

public class AbstractSkullBlock extends Block {
    public AbstractSkullBlock(int textureColor) { super(textureColor); }
}
