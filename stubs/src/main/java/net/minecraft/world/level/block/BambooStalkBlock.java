// Stand-in for Minecraft 1.21.1's BambooStalkBlock; not the game's code.
package net.minecraft.world.level.block;

public class BambooStalkBlock extends Block {
    public BambooStalkBlock(int textureColor) { super(textureColor); }
}
