// Stand-in for Minecraft 1.21.1's ChestBlock; not the game's code.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
    public ChestBlock(int textureColor) { super(textureColor); }
}
