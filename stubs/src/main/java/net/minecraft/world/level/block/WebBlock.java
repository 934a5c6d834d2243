// Stand-in for Minecraft 1.21.1's WebBlock; not the game's code.
package net.minecraft.world.level.block;

public class WebBlock extends Block {
    public WebBlock(int textureColor) { super(textureColor); }
}
