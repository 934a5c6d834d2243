// Stand-in for Minecraft 1.21.1's RedstoneLampBlock; not the game's code.
package net.minecraft.world.level.block;

public class RedstoneLampBlock extends Block {
    public RedstoneLampBlock(int textureColor) { super(textureColor); }
}
