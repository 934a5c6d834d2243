// Stand-in for Minecraft 1.21.1's PointedDripstoneBlock; not the game's code.
package net.minecraft.world.level.block;

public class PointedDripstoneBlock extends Block {
    public PointedDripstoneBlock(int textureColor) { super(textureColor); }
}
