// Stand-in for Minecraft 1.21.1's CactusBlock; not the game's code.
package net.minecraft.world.level.block;

public class CactusBlock extends Block {
    public CactusBlock(int textureColor) { super(textureColor); }
}
