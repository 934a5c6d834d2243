// Stand-in for Minecraft 1.21.1's ButtonBlock; not the game's code.
package net.minecraft.world.level.block;

public class ButtonBlock extends Block {
    public ButtonBlock(int textureColor) { super(textureColor); }
}
