// Stand-in for Minecraft 1.21.1's RedStoneWireBlock; not the game's code.
package net.minecraft.world.level.block;

public class RedStoneWireBlock extends Block {
    public RedStoneWireBlock(int textureColor) { super(textureColor); }
}
