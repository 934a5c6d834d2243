// Stand-in for Minecraft 1.21.1's ObserverBlock; not the game's code.
package net.minecraft.world.level.block;

public class ObserverBlock extends Block {
    public ObserverBlock(int textureColor) { super(textureColor); }
}
