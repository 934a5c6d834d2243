// Stand-in for Minecraft 1.21.1's WallBlock; not the game's code.
package net.minecraft.world.level.block;

public class WallBlock extends Block {
    public WallBlock(int textureColor) { super(textureColor); }
}
