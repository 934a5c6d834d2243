// Stand-in for Minecraft 1.21.1's TrappedChestBlock; not the game's code.
package net.minecraft.world.level.block;

public class TrappedChestBlock extends Block {
    public TrappedChestBlock(int textureColor) { super(textureColor); }
}
