// Stand-in for Minecraft 1.21.1's FlowerPotBlock; not the game's code.
package net.minecraft.world.level.block;

public class FlowerPotBlock extends Block {
    public FlowerPotBlock(int textureColor) { super(textureColor); }
}
