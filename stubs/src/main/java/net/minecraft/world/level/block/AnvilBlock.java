// Stand-in for Minecraft 1.21.1's AnvilBlock; not the game's code.
package net.minecraft.world.level.block;

public class AnvilBlock extends Block {
    public AnvilBlock(int textureColor) { super(textureColor); }
}
