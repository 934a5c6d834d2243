// Stand-in for Minecraft 1.21.1's IronBarsBlock; not the game's code.
package net.minecraft.world.level.block;

public class IronBarsBlock extends Block {
    public IronBarsBlock(int textureColor) { super(textureColor); }
}
