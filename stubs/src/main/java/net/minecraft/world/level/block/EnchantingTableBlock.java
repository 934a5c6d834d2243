// Stand-in for Minecraft 1.21.1's EnchantingTableBlock; not the game's code.
package net.minecraft.world.level.block;

public class EnchantingTableBlock extends Block {
    public EnchantingTableBlock(int textureColor) { super(textureColor); }
}
