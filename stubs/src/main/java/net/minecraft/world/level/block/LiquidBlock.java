// Stand-in for Minecraft 1.21.1's LiquidBlock (water, lava): no item of its own; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class LiquidBlock extends Block {
    public LiquidBlock(int textureColor) { super(textureColor); }

    @Override
    public Item asItem() { return Items.AIR; }
}
