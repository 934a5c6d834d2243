// Stand-in for Minecraft 1.21.1's FenceGateBlock; not the game's code.
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {
    public FenceGateBlock(int textureColor) { super(textureColor); }
}
