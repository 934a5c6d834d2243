// Stand-in for Minecraft 1.21.1's Block: a block with the average colour of its texture; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final int textureColor;
    private final BlockState defaultState = new BlockState(this);
    private Item item;

    /** @param textureColor the texture's colour as 0xRRGGBB, or -1 for a block that has no texture */
    public Block(int textureColor) {
        this.textureColor = textureColor;
    }

    public int textureColor() { return textureColor; }

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public Item asItem() {
        if (item == null) item = new Item(this);
        return item;
    }

    /** The English name, made from the id as the game's English language file has it: stone_bricks is "Stone Bricks". */
    public MutableComponent getName() {
        StringBuilder name = new StringBuilder();
        for (String word : BuiltInRegistries.BLOCK.getKey(this).getPath().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }
}
