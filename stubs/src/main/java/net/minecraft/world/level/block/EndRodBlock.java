// Stand-in for Minecraft 1.21.1's EndRodBlock; not the game's code.
package net.minecraft.world.level.block;

public class EndRodBlock extends Block {
    public EndRodBlock(int textureColor) { super(textureColor); }
}
