// Stand-in for Minecraft 1.21.1's LoomBlock; not the game's code.
package net.minecraft.world.level.block;

public class LoomBlock extends Block {
    public LoomBlock(int textureColor) { super(textureColor); }
}
