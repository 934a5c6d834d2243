// Stand-in for Minecraft 1.21.1's TorchBlock; not the game's code.
package net.minecraft.world.level.block;

public class TorchBlock extends Block {
    public TorchBlock(int textureColor) { super(textureColor); }
}
