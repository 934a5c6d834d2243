// Stand-in for Minecraft 1.21.1's Item: a block's item or a plain one, with the colour of its texture; not the game's code.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    private final Block block;
    private final String name;
    private final int textureColor;

    /** The item of a block. */
    public Item(Block block) {
        this.block = block;
        this.name = null;
        this.textureColor = block.textureColor();
    }

    public Item(String name, int textureColor) {
        this.block = null;
        this.name = name;
        this.textureColor = textureColor;
    }

    /**
     * The game's Item has no texture colour method.
     */
    public int textureColor() { return textureColor; }

    public Component getName() { return block != null ? block.getName() : Component.literal(name); }

    @Override
    public Item asItem() { return this; }
}
