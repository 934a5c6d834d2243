// Stand-in for Minecraft 1.21.1's ShulkerBoxBlock; not the game's code.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(int textureColor) { super(textureColor); }
}
