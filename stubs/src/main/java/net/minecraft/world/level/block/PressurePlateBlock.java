// Stand-in for Minecraft 1.21.1's PressurePlateBlock; not the game's code.
package net.minecraft.world.level.block;

public class PressurePlateBlock extends Block {
    public PressurePlateBlock(int textureColor) { super(textureColor); }
}
