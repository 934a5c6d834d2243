// Stand-in for Minecraft 1.21.1's CauldronBlock; not the game's code.
package net.minecraft.world.level.block;

public class CauldronBlock extends Block {
    public CauldronBlock(int textureColor) { super(textureColor); }
}
