// Stand-in for Minecraft 1.21.1's SmithingTableBlock; not the game's code.
package net.minecraft.world.level.block;

public class SmithingTableBlock extends Block {
    public SmithingTableBlock(int textureColor) { super(textureColor); }
}
