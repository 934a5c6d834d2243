// Stand-in for Minecraft 1.21.1's RedstoneTorchBlock; not the game's code.
package net.minecraft.world.level.block;

public class RedstoneTorchBlock extends Block {
    public RedstoneTorchBlock(int textureColor) { super(textureColor); }
}
