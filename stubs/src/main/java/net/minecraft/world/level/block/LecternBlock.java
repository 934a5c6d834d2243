// Stand-in for Minecraft 1.21.1's LecternBlock; not the game's code.
package net.minecraft.world.level.block;

public class LecternBlock extends Block {
    public LecternBlock(int textureColor) { super(textureColor); }
}
