// Stand-in for Minecraft 1.21.1's ItemStack: one item; not the game's code.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    private final Item item;

    public ItemStack(ItemLike item) { this.item = item.asItem(); }

    public Item getItem() { return item; }

    /**
     * The game also treats a stack with a count of zero or less as empty; this stub has no count.
     */
    public boolean isEmpty() { return item == Items.AIR; }

    public Component getHoverName() { return item.getName(); }
}
