// Stand-in for Minecraft 1.21.1's SaplingBlock; not the game's code.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block {
    public SaplingBlock(int textureColor) { super(textureColor); }
}
