// Stand-in for Minecraft 1.21.1's DiodeBlock; not the game's code.
package net.minecraft.world.level.block;

public class DiodeBlock extends Block {
    public DiodeBlock(int textureColor) { super(textureColor); }
}
