// Stand-in for Minecraft 1.21.1's AirBlock: no item, no texture; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class AirBlock extends Block {
    public AirBlock() { super(-1); }

    @Override
    public Item asItem() { return Items.AIR; }
}
