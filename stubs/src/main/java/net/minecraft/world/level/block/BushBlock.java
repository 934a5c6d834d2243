// Stand-in for Minecraft 1.21.1's BushBlock; not the game's code.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock(int textureColor) { super(textureColor); }
}
