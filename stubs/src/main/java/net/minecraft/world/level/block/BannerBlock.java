// Stand-in for Minecraft 1.21.1's BannerBlock; not the game's code.
package net.minecraft.world.level.block;

public class BannerBlock extends Block {
    public BannerBlock(int textureColor) { super(textureColor); }
}
