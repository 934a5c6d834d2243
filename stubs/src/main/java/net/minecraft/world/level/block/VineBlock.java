// Stand-in for Minecraft 1.21.1's VineBlock; not the game's code.
package net.minecraft.world.level.block;

public class VineBlock extends Block {
    public VineBlock(int textureColor) { super(textureColor); }
}
