// Stand-in for Minecraft 1.21.1's AbstractFurnaceBlock; not the game's code.
package net.minecraft.world.level.block;

public class AbstractFurnaceBlock extends Block {
    public AbstractFurnaceBlock(int textureColor) { super(textureColor); }
}
