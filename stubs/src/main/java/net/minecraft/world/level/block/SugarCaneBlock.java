// Stand-in for Minecraft 1.21.1's SugarCaneBlock; not the game's code.
package net.minecraft.world.level.block;

public class SugarCaneBlock extends Block {
    public SugarCaneBlock(int textureColor) { super(textureColor); }
}
