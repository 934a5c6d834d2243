// Stand-in for Minecraft 1.21.1's TallGrassBlock; not the game's code.
package net.minecraft.world.level.block;

public class TallGrassBlock extends Block {
    public TallGrassBlock(int textureColor) { super(textureColor); }
}
