// Stand-in for Minecraft 1.21.1's BellBlock; not the game's code.
package net.minecraft.world.level.block;

public class BellBlock extends Block {
    public BellBlock(int textureColor) { super(textureColor); }
}
