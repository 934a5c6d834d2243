// Stand-in for Minecraft 1.21.1's BarrelBlock; not the game's code.
package net.minecraft.world.level.block;

public class BarrelBlock extends Block {
    public BarrelBlock(int textureColor) { super(textureColor); }
}
