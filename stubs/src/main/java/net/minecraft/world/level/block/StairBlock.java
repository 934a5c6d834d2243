// Stand-in for Minecraft 1.21.1's StairBlock; not the game's code.
package net.minecraft.world.level.block;

public class StairBlock extends Block {
    public StairBlock(int textureColor) { super(textureColor); }
}
