// Stand-in for Minecraft 1.21.1's StainedGlassPaneBlock; not the game's code.
package net.minecraft.world.level.block;

public class StainedGlassPaneBlock extends Block {
    public StainedGlassPaneBlock(int textureColor) { super(textureColor); }
}
