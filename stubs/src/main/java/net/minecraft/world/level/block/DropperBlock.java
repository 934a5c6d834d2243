// Stand-in for Minecraft 1.21.1's DropperBlock; not the game's code.
package net.minecraft.world.level.block;

public class DropperBlock extends Block {
    public DropperBlock(int textureColor) { super(textureColor); }
}
