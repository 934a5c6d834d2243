// Stand-in for Minecraft 1.21.1's ComposterBlock; not the game's code.
package net.minecraft.world.level.block;

public class ComposterBlock extends Block {
    public ComposterBlock(int textureColor) { super(textureColor); }
}
