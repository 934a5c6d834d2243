// Stand-in for Minecraft 1.21.1's StonecutterBlock; not the game's code.
package net.minecraft.world.level.block;

public class StonecutterBlock extends Block {
    public StonecutterBlock(int textureColor) { super(textureColor); }
}
