// Stand-in for Minecraft 1.21.1's CartographyTableBlock; not the game's code.
package net.minecraft.world.level.block;

public class CartographyTableBlock extends Block {
    public CartographyTableBlock(int textureColor) { super(textureColor); }
}
