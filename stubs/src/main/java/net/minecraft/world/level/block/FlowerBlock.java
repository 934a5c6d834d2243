// Stand-in for Minecraft 1.21.1's FlowerBlock; not the game's code.
package net.minecraft.world.level.block;

public class FlowerBlock extends Block {
    public FlowerBlock(int textureColor) { super(textureColor); }
}
