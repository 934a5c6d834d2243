// Stand-in for Minecraft 1.21.1's GrindstoneBlock; not the game's code.
package net.minecraft.world.level.block;

public class GrindstoneBlock extends Block {
    public GrindstoneBlock(int textureColor) { super(textureColor); }
}
