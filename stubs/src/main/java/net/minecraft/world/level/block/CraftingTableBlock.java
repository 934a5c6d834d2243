// Stand-in for Minecraft 1.21.1's CraftingTableBlock; not the game's code.
package net.minecraft.world.level.block;

public class CraftingTableBlock extends Block {
    public CraftingTableBlock(int textureColor) { super(textureColor); }
}
